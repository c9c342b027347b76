package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import galmetia.resources.TextureRegionExt;

public class SpriteAnimationActor extends SpriteActor {
    private FrameAnimation<TextureRegionExt> animation;
    private final Playback playback = new Playback();
    /**
     * Minus one means no frame shown yet, so the first frame found is always applied.
     */
    private int currentFrameIndex = -1;

    /**
     * Set the animation.
     *
     * @param animation The animation.
     */
    public void setAnimation(FrameAnimation<TextureRegionExt> animation) {
        this.animation = animation;
    }

    /**
     * @return The animation.
     */
    public FrameAnimation<TextureRegionExt> getAnimation() {
        return animation;
    }

    /**
     * Set the current frame index.
     */
    public void setCurrentFrameIndex(int currentFrameIndex) {
        this.currentFrameIndex = currentFrameIndex;
    }

    /**
     * @return The current frame index.
     */
    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    /**
     * @return The playback.
     */
    public Playback getPlayback() {
        return playback;
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // Handle animation if exists applies delta duration to animation time.
        if (animation != null) {
            // Playback advances by the delta as a fraction of the total duration, so a 0.5 s delta
            // on a 2 s animation adds 0.25.
            final float position = playback.step(delta, delta / animation.getTotalDuration());
            if (animation != null) {
                final int newFrameIndex = animation.getFrame(animation.getTotalDuration() * position, currentFrameIndex);
                // A result of minus one means the frame did not change, so the region is set only
                // when the frame changes.
                if (newFrameIndex != -1) {
                    currentFrameIndex = newFrameIndex;
                    setRegion(animation.getFrame(newFrameIndex));
                }
            }
        }
    }

    public static class Pooled extends SpriteAnimationActor implements Pool.Poolable {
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
            boolean removed = super.remove();
            if (removed) {
                // Removal frees this actor to its pool, so references kept elsewhere would see it
                // reset and reused. Moving it to another group keeps it.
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
            setOrigin(0F, 0F);
            setRotation(0F);
            setScale(1F);
            setPosition(0F, 0F);
            setRegion(null);
            setSize(0F, 0F);
            setColor(Color.WHITE);
            setSizeScale(1F);
            setAnimation(null);
            // Playback is cleared and rewound along with the frame index so a reused actor starts
            // its next animation from the first frame.
            getPlayback().clearSteps();
            getPlayback().setPosition(0F);
            setCurrentFrameIndex(-1);
            clear();
        }
    }
}
