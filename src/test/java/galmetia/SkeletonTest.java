/*
 * Checks the Spine skeleton support. SkeletonResource loads skeleton data scaled by resolution
 * times factor and hands out pooled skeletons, which come back in their setup pose when freed.
 * SkeletonAnimation applies an animation or a weighted mix and collects fired events.
 * SkeletonActor plays a skeleton, sizes itself from an attachment box, draws with a displacement,
 * and in its pooled form frees its skeleton when removed. The atlas is loaded once and disposed
 * after all tests, while each test gets a fresh resource.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonRenderer;

import galmetia.resources.AtlasResource;
import galmetia.resources.Resolution;
import galmetia.resources.SkeletonResource;
import galmetia.resources.SkeletonResource.PooledSkeleton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * skeletons/box.json: bone "arm" at (10, 20) holding a 32x16 region "box"; animation "move"
 * (1 s) translates the arm by 20 in x and fires "hit" at 0.25 s. The screen gives a resolution
 * of 0.5 and the resource's factor is 3, so every length is scaled by 1.5.
 */
public class SkeletonTest {
    private static Resolution resolution;
    private static AtlasResource atlas;
    /**
     * Rebuilt before each test, so skeletons freed in one test are not handed out in the next.
     */
    private SkeletonResource resource;

    @BeforeClass
    public static void loadAtlas() {
        Headless.screen(360, 640);
        resolution = Resolution.resolve();
        // Shared by all tests and disposed once in disposeAtlas.
        atlas = new AtlasResource("box", resolution);
    }

    @AfterClass
    public static void disposeAtlas() {
        atlas.dispose();
    }

    @Before
    public void loadSkeleton() {
        // Factor 3 with the screen's resolution of 0.5 gives the scale of 1.5 used in every
        // expected length.
        resource = new SkeletonResource("box", atlas, resolution, 3f);
    }

    @Test
    public void actorPlaysAnimationAndCollectsItsEvents() {
        Array<Event> events = new Array<>();
        SkeletonActor actor = new SkeletonActor()
                .setSkeleton(resource.getInstance())
                .setAnimation(new SkeletonAnimation(resource.findAnimation("move"), events));

        // Half a second plays half of the scaled translation: the setup x of 15 plus 20 * 1.5 *
        // 0.5 = 15. The "hit" event at 0.25 s falls inside that time, so it is collected once.
        actor.act(0.5f);

        assertEquals(15 + 15, actor.getBone("arm").getX(), 1e-4f);
        assertEquals(1, events.size);
        assertEquals("hit", events.first().getData().getName());
    }

    @Test
    public void resourceScalesByResolutionTimesFactor() {
        // The setup x of 10 times 0.5 times 3 is 15.
        assertEquals(10 * 0.5f * 3, resource.getData().findBone("arm").getX(), 0);
    }

    @Test
    public void findAnimationOfUnknownNameThrows() {
        assertThrows(IllegalArgumentException.class, () -> resource.findAnimation("fly"));
    }

    @Test
    public void freedSkeletonComesBackInSetupPose() {
        PooledSkeleton skeleton = resource.getInstance();
        skeleton.findBone("arm").setX(99);
        // Freeing returns the skeleton to the resource's pool.
        skeleton.free();

        PooledSkeleton again = resource.getInstance();
        // The freed instance is handed out again, with its bone reset to the setup x of 15 rather
        // than 99.
        assertSame(skeleton, again);
        assertEquals(15, again.findBone("arm").getX(), 0);
        // While one instance is taken, the next request builds a different skeleton.
        assertNotSame(again, resource.getInstance());
    }

    @Test
    public void mixAtHalfAlphaLandsHalfway() {
        SkeletonAnimation animation = new SkeletonAnimation()
                .addMix(new SkeletonAnimation(resource.findAnimation("move")).setAlpha(0.5f));
        PooledSkeleton skeleton = resource.getInstance();
        skeleton.findBone("arm").setX(5);

        // Applies the mix at 0.5 s to the skeleton's current pose.
        animation.play(0.5f, skeleton);

        // Current 5, full animation 30 at 0.5 s; a mix over the setup pose (15) would give 22.5.
        assertEquals(17.5f, skeleton.findBone("arm").getX(), 1e-4f);
    }

    @Test
    public void updateSizeFitsTheAttachmentBox() {
        SkeletonActor actor = new SkeletonActor()
                .setSkeleton(resource.getInstance())
                .setBoundingBox(new SkeletonBoundingBox())
                .updateSize();

        // The width and height come from the 32x16 region scaled by 1.5, giving 48x24.
        assertEquals(32 * 1.5f, actor.getWidth(), 1e-4f);
        assertEquals(16 * 1.5f, actor.getHeight(), 1e-4f);
        // An unknown slot name gives null rather than an exception.
        assertNull(actor.getSlotRegionAttachment("none"));
        // The box is centred on the arm at (15, 30): its lower left corner moves to the origin.
        assertEquals(-(15 - 24), actor.getDisplacementX(), 1e-4f);
        assertEquals(-(30 - 12), actor.getDisplacementY(), 1e-4f);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawPlacesSkeletonAtActorPlusDisplacementThenRestoresIt() {
        // The spy keeps real drawing, while doAnswer records the skeleton's state at the moment
        // the renderer is called.
        SkeletonRenderer renderer = spy(new SkeletonRenderer());
        PooledSkeleton skeleton = resource.getInstance();
        SkeletonActor actor = new SkeletonActor(renderer, skeleton).setDisplacement(5, 7);
        actor.setPosition(100, 200);
        float[] seen = new float[3];
        doAnswer(invocation -> {
            // The root bone's world position and the skeleton alpha as seen during drawing, before
            // the real draw runs.
            seen[0] = skeleton.getRootBone().getWorldX();
            seen[1] = skeleton.getRootBone().getWorldY();
            seen[2] = skeleton.getColor().a;
            return invocation.callRealMethod();
        }).when(renderer).draw(any(), any());
        PolygonSpriteBatch batch = new PolygonSpriteBatch();

        batch.begin();
        actor.draw(batch, 0.5f);
        batch.end();

        verify(renderer).draw(same(batch), same(skeleton));
        // One render call means the skeleton went out in a single flush of the batch.
        assertEquals(1, batch.renderCalls);
        // The actor position plus the displacement: 100 + 5 and 200 + 7.
        assertEquals(105, seen[0], 0);
        assertEquals(207, seen[1], 0);
        // The actor's alpha of 1 times the parentAlpha of 0.5.
        assertEquals(0.5f, seen[2], 0);
        // After drawing, the skeleton's own position is back at 0, 0.
        assertEquals(0, skeleton.getX(), 0);
        assertEquals(0, skeleton.getY(), 0);
        batch.dispose();
    }

    @Test
    public void pooledActorFreesItsSkeletonWhenRemoved() {
        PooledSkeleton skeleton = resource.getInstance();
        SkeletonActor.Pooled actor = SkeletonActor.Pooled.obtain();
        actor.setSkeleton(skeleton);
        new Group().addActor(actor);
        Group other = new Group();
        // Moving the actor to another parent keeps its skeleton.
        other.addActor(actor);
        assertSame(skeleton, actor.getSkeleton());
        // A pooled actor that is still in use is not handed out by obtain.
        assertNotSame(actor, SkeletonActor.Pooled.obtain());

        actor.remove();

        // Removal drops the skeleton from the actor and frees it, so the resource hands the same
        // instance out again.
        assertNull(actor.getSkeleton());
        assertSame(skeleton, resource.getInstance());
    }
}
