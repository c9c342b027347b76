/*
 * Loads the Game atlas once on a mocked 720 by 1280 screen, then checks frame choice by time, the
 * drawn size and colour of a SpriteAnimationActor, the reset and pool return of its pooled form,
 * and the builder's checks.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;

import org.junit.BeforeClass;
import org.junit.Test;

import galmetia.resources.AtlasResource;
import galmetia.resources.Resolution;
import galmetia.resources.TextureRegionExt;

public class FrameAnimationTest {
    private static TextureRegionExt[] dots;

    @BeforeClass
    public static void load() {
        // The mocked size must be set before Resolution.resolve reads it; 720 by 1280 gives a
        // scale of 1, so region sizes equal their pixels.
        Headless.screen(720, 1280);
        AtlasResource atlas = new AtlasResource("Game", Resolution.resolve());
        dots = new TextureRegionExt[] {atlas.find("Dot0"), atlas.find("Dot1"), atlas.find("Dot2"), atlas.find("Dot3")};
    }

    @Test
    public void aSpriteAnimationActorShowsTheFrameForItsTime() {
        SpriteAnimationActor actor = new SpriteAnimationActor();
        actor.setSizeScale(2);
        // Four frames rescaled to 2 seconds last 0.5 each: 0.6 seconds falls in frame 1, and 0.6 +
        // 1 = 1.6 seconds in frame 3.
        actor.setAnimation(new FrameAnimation.Builder<TextureRegionExt>().frames(dots).editTotalDuration(2).build());

        actor.act(0);
        assertSame(dots[0], actor.getRegion());
        // With a size scale of 2, a width of 96 means the Dot region is 48 pixels wide.
        assertEquals(96, actor.getWidth(), 0);
        actor.act(0.6f);
        assertSame(dots[1], actor.getRegion());
        actor.act(1);
        assertSame(dots[3], actor.getRegion());
        assertEquals(3, actor.getCurrentFrameIndex());

        actor.setPosition(10.5f, 20);
        actor.setRotation(90);
        actor.getColor().a = 0.5f;
        Batch batch = mock(Batch.class);
        actor.draw(batch, 0.5f);
        // Colour alpha 0.5 times parent alpha 0.5 gives 0.25.
        verify(batch).setColor(1, 1, 1, 0.25f);
        // x stays 10.5, so these regions do not snap to whole pixels.
        verify(batch).draw(dots[3], 10.5f, 20, 0, 0, 96, 96, 1, 1, 90);
    }

    @Test
    public void aPooledActorIsResetAndFreedWhenRemoved() {
        SpriteAnimationActor.Pooled actor = SpriteAnimationActor.Pooled.obtain();
        actor.setAnimation(new FrameAnimation.Builder<TextureRegionExt>().frame(dots[2]).build());
        actor.act(0.5f);
        Group group = new Group();
        group.addActor(actor);
        // Moving the actor to another group and back does not reset it; only remove() resets it
        // and frees it to the pool, adding one free object.
        new Group().addActor(actor);
        group.addActor(actor);
        assertSame(dots[2], actor.getRegion());
        int free = Pools.get(SpriteAnimationActor.Pooled.class).getFree();
        actor.remove();
        assertEquals(free + 1, Pools.get(SpriteAnimationActor.Pooled.class).getFree());
        assertNull(actor.getAnimation());
        assertNull(actor.getRegion());
        assertEquals(-1, actor.getCurrentFrameIndex());
        assertEquals(0, actor.getPlayback().getPosition(), 0);
    }

    @Test
    public void framesAreChosenByTimeAndDurationsRescaled() {
        FrameAnimation<String> animation = new FrameAnimation.Builder<String>()
                .frame("a", 1).frame("b", 2).frame("c", 1).editTotalDuration(1).build();
        // Durations 1, 2 and 1 rescaled to a total of 1 become 0.25, 0.5 and 0.25, so frame 1
        // spans 0.25 to 0.75.
        assertEquals(0.5f, animation.getFrameDuration(1), 0);
        // 2.6 seconds gives frame 1 with -1 but -1 with 1, and 0.75 exactly starts frame 2.
        assertEquals(1, animation.getFrame(2.6f, -1));
        assertEquals(-1, animation.getFrame(2.6f, 1));
        assertEquals(2, animation.getFrame(0.75f, 1));

        FrameAnimation.Builder<String> builder = new FrameAnimation.Builder<String>().defaultFrameDuration(0);
        // A default duration of 0 with a total of 3 spreads the time evenly, one second per frame.
        FrameAnimation<String> even = builder.frames(new String[] {"a", "b", "c"}).editTotalDuration(3).build();
        assertEquals(1, even.getFrameDuration(2), 0);
        assertEquals(3, even.getTotalDuration(), 0);
    }

    @Test
    public void invalidFramesDurationsAndTimesAreRejected() {
        FrameAnimation.Builder<String> builder = new FrameAnimation.Builder<>();
        // Bad frames, durations and arrays throw at the call, before build.
        assertThrows(IllegalArgumentException.class, () -> builder.frame(null));
        assertThrows(IllegalArgumentException.class, () -> builder.frame("a", -1));
        assertThrows(IllegalArgumentException.class, () -> builder.frames(null));
        assertThrows(IllegalArgumentException.class, () -> builder.editTotalDuration(-1));
        assertEquals("animation has to have at least 1 frame",
                assertThrows(IllegalArgumentException.class, builder::build).getMessage());
        builder.frame("a", 0);
        assertThrows(IllegalArgumentException.class, builder::build);
        // Adding a frame with the default duration lets the same builder build.
        assertEquals(0, builder.frame("a").build().getFrame(0.5f, -1));
        assertThrows(IllegalArgumentException.class,
                () -> builder.frame("a").build().getFrame(-0.1f, -1));
    }
}
