package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import galmetia.resources.SkeletonResource;

/**
 * Skeletal actor.
 */
public class SkeletonActor extends ActorExt {
    private static final SkeletonRenderer DefaultRenderer = new SkeletonRenderer();

    // Rendering
    private SkeletonRenderer renderer;

    private Skeleton skeleton;
    private SkeletonAnimation animation;

    private SkeletonBoundingBox boundingBox;
    private float displacementX;
    private float displacementY;

    public SkeletonActor() {
        this(DefaultRenderer, null);
    }

    public SkeletonActor(SkeletonRenderer renderer) {
        this(renderer, null, null);
    }

    public SkeletonActor(SkeletonRenderer renderer, Skeleton skeleton) {
        this(renderer, skeleton, null);
    }

    public SkeletonActor(SkeletonRenderer renderer, Skeleton skeleton, SkeletonAnimation animation) {
        this.renderer = renderer;
        this.skeleton = skeleton;
        this.animation = animation;
    }

    /**
     * Set given skeleton to the actor.
     * <p>
     * Note : Skeleton is centered on the actor.
     */
    public SkeletonActor setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
        // A null skeleton is accepted and simply leaves the actor without anything to animate or
        // size.
        if (skeleton != null) {
            // center skeleton
            skeleton.setX(getWidth() * 0.5f);
            skeleton.setY(getHeight() * 0.5f);
            skeleton.updateWorldTransform();
        }
        return this;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public SkeletonActor setRenderer(SkeletonRenderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public SkeletonRenderer getRenderer() {
        return renderer;
    }

    public SkeletonActor setAnimation(SkeletonAnimation animation) {
        this.animation = animation;
        return this;
    }

    public SkeletonAnimation getAnimation() {
        return animation;
    }

    /**
     * React as usual.
     *
     * @param delta Delta time in seconds.
     */
    public void onlyAct(float delta) {
        // Runs only the actor's actions, leaving the skeleton animation untouched, for callers
        // that drive the animation themselves.
        super.act(delta);
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (skeleton != null && animation != null) {
            // Animation advances only when both a skeleton and an animation are present; missing
            // either makes act behave like onlyAct.
            animation.play(delta, skeleton);
        }
    }

    /**
     * Reset the skeleton to default configuration (bones... and so on).
     */
    public SkeletonActor setToSetupPose() {
        if (skeleton != null) {
            skeleton.setToSetupPose();
        }
        return this;
    }

    /**
     * Set the bounding box which will define actor's size and skeleton's displacement.
     *
     * @see #updateSize()
     */
    public SkeletonActor setBoundingBox(SkeletonBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    public SkeletonBoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Update actor size (and skeleton displacement) using an internal bounding box.
     * <p>
     * Note : Use {@link #setBoundingBox(SkeletonBoundingBox)} to set the internal bounding box.
     * <p>
     * Note : Skeleton world transform is updated and all triangles of all visible renderable parts are taken into account to build the internal bounding box.
     *
     * @see SkeletonBoundingBox#scan(Skeleton, boolean)
     */
    public SkeletonActor updateSize() {
        return updateSize(true);
    }

    /**
     * Update actor size (and skeleton displacement) using an internal bounding box.
     * <p>
     * Note : Use {@link #setBoundingBox(SkeletonBoundingBox)} to set the internal bounding box.<br>
     * Note : Skeleton world transform is updated whether the {@code refresh} flag is {@code true} or not.
     *
     * @param refresh Indicates if the world vertices of all renderable parts must be updated before building the internal
     *                bounding box.
     * @see SkeletonBoundingBox#scan(Skeleton, boolean)
     */
    public SkeletonActor updateSize(boolean refresh) {
        // With no skeleton or no bounding box the size and displacement keep their previous
        // values.
        if (skeleton != null && boundingBox != null) {
            boundingBox.scan(skeleton, refresh);

            // Set skeleton displacement within actor.
            displacementX = boundingBox.getDisplacementX();
            displacementY = boundingBox.getDisplacementY();

            // Displacement is set before the size, so both come from the same scan.
            setSize(boundingBox.getWidth(), boundingBox.getHeight());
        }
        return this;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#getAttachment(String, String)}.
     *
     * @param slotName       The name of the slot where to found the attachment.
     * @param attachmentName The name of the attachment to find.
     * @return The found object.
     */
    public Attachment getAttachment(String slotName, String attachmentName) {
        return (skeleton != null) ? skeleton.getAttachment(slotName, attachmentName) : null;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#findSlot(String)}.
     *
     * @param slotName The name of the slot where to found the attachment.
     * @return The found object.
     */
    public Attachment getSlotAttachment(String slotName) {
        // findSlot returns null for an unknown slot name, and so does this.
        Slot slot = getSlot(slotName);
        return (slot != null) ? slot.getAttachment() : null;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#findSlot(String)} with additional attachment type check.
     *
     * @param slotName The name of the slot where to found the attachment.
     * @return The found object, otherwise {@code null}.
     */
    public RegionAttachment getSlotRegionAttachment(String slotName) {
        Attachment attachment = getSlotAttachment(slotName);
        if ((attachment == null) || !ClassReflection.isInstance(RegionAttachment.class, attachment)) {
            attachment = null;
        }

        return (RegionAttachment) attachment;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#findSlot(String)}.
     *
     * @param name The name of the {@link Slot} to find.
     * @return The found {@link Slot}.
     */
    public Slot getSlot(String name) {
        return (skeleton != null) ? skeleton.findSlot(name) : null;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#findBone(String)}.
     *
     * @param name The name of the {@link Bone} to find.
     * @return The found {@link Bone}.
     */
    public Bone getBone(String name) {
        return (skeleton != null) ? skeleton.findBone(name) : null;
    }

    /**
     * See {@link com.esotericsoftware.spine.Skeleton#getRootBone()}.
     *
     * @return The root bone.
     */
    public Bone getRootBone() {
        return (skeleton != null) ? skeleton.getRootBone() : null;
    }

    /**
     * See {@link Skeleton#updateWorldTransform()}.
     */
    public SkeletonActor updateWorldTransform() {
        if (skeleton != null) {
            skeleton.updateWorldTransform();
        }
        return this;
    }

    public SkeletonActor setDisplacementX(float displacementX) {
        this.displacementX = displacementX;
        return this;
    }

    public float getDisplacementX() {
        return displacementX;
    }

    public SkeletonActor setDisplacementY(float displacementY) {
        this.displacementY = displacementY;
        return this;
    }

    public float getDisplacementY() {
        return displacementY;
    }

    public SkeletonActor setDisplacement(float displacementX, float displacementY) {
        this.displacementX = displacementX;
        this.displacementY = displacementY;
        return this;
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The skeleton's own position is saved here and restored after rendering, so drawing
        // places it at the actor position plus displacement without permanently moving it. This
        // method reads the skeleton and renderer without null checks, so both must be set before
        // the actor is drawn.
        float skeletonX = skeleton.getX();
        float skeletonY = skeleton.getY();
        skeleton.setX(getX() + displacementX);
        skeleton.setY(getY() + displacementY);
        // World transform must be recomputed after moving the skeleton, otherwise the renderer
        // would draw bones at the previous frame's position.
        skeleton.updateWorldTransform();
        Color color = getColor();
        Color skelColor = skeleton.getColor();
        skelColor.r = color.r;
        skelColor.g = color.g;
        skelColor.b = color.b;
        // Only alpha is multiplied by parentAlpha, so a parent fading to 0.5 with actor alpha 0.8
        // draws the skeleton at 0.4 while the RGB tint is copied unchanged.
        skelColor.a = color.a * parentAlpha;

        // A batch that is neither SpriteBatch nor PolygonSpriteBatch draws nothing, silently.
        if (batch instanceof SpriteBatch) {
            renderer.draw(batch, skeleton);
        } else if (batch instanceof PolygonSpriteBatch) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        }

        // Restoring after the draw keeps animation and bounding box scans working in the
        // skeleton's own coordinates instead of stage coordinates.
        skeleton.setX(skeletonX);
        skeleton.setY(skeletonY);
    }

    /**
     * A pooled {@link SkeletonActor} that returns itself to its pool when removed from its parent.
     */
    public static class Pooled extends SkeletonActor implements Pool.Poolable {
        private final Pool<Pooled> pool;

        /**
         * <p>
         * Convenient method.
         *
         * @return An instance of {@link Pooled} with default pool configuration.
         */
        public static Pooled obtain() {
            return Pools.obtain(Pooled.class);
        }

        /**
         * Create a {@link Pooled} and set its pool to a default {@link com.badlogic.gdx.utils.Pool} using {@link com.badlogic.gdx.utils.Pools#get(Class)}.
         */
        public Pooled() {
            this(Pools.get(Pooled.class));
        }

        /**
         * Create a {@link Pooled} with a {@link com.badlogic.gdx.utils.Pool} to use.
         *
         * @param pool The {@link com.badlogic.gdx.utils.Pool} to use.
         */
        public Pooled(Pool<Pooled> pool) {
            if (pool == null) {
                throw new IllegalArgumentException("pool cannot be null");
            }
            this.pool = pool;
        }


        /**
         * <p>
         * {@inheritDoc}
         */
        @Override
        public boolean remove() {
            // Removing this actor returns it to its pool, so it must not be used again after
            // removal unless obtained anew. Moving it to another group keeps it.
            boolean removed = super.remove();
            if (removed) {
                pool.free(this);
            }
            return removed;
        }


        /**
         * <p>
         * {@inheritDoc}
         */
        @Override
        public void reset() {
            // A pooled skeleton is released before the reference is dropped, so it goes back to
            // its own pool instead of being lost.
            if (getSkeleton() instanceof SkeletonResource.PooledSkeleton) {
                ((SkeletonResource.PooledSkeleton) getSkeleton()).free();
            }
            // Clearing the skeleton first means the later setSize call cannot leave a skeleton
            // centered on stale dimensions.
            setSkeleton(null);
            setOrigin(0F, 0F);
            setRotation(0F);
            setScale(1F);
            setPosition(0F, 0F);
            setSize(0F, 0F);
            setColor(Color.WHITE);
            clear();
        }
    }
}
