/*
 * Reads one Spine skeleton definition from an internal JSON file, scaled for the resolution, and
 * hands out reusable Skeleton instances built on that shared data. getInstance takes an instance
 * from a pool, which creates one only when it has none idle, and resets it to the setup pose.
 * Callers hand it back with free, which returns it to the same pool.
 */
package galmetia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonResource implements Resource {
    /**
     * The pool is created before the constructor assigns data, but newObject reads data only when
     * obtain runs, by which time it is set.
     */
    private final Pool<PooledSkeleton> pool = new Pool<PooledSkeleton>() {
        @Override
        protected PooledSkeleton newObject() {
            // Here this is the pool itself, not the resource, so free on the skeleton returns it
            // to this pool.
            return new PooledSkeleton(data, this);
        }
    };
    private final SkeletonData data;

    public SkeletonResource(final String fileName, final AtlasResource atlas, final Resolution resolution, final float scale) {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName cannot be null");
        }
        if (atlas == null) {
            throw new IllegalArgumentException("atlas cannot be null");
        }
        if (resolution == null) {
            throw new IllegalArgumentException("resolution cannot be null");
        }
        final SkeletonJson skeletonJson = new SkeletonJson(atlas.getAtlas());
        // The final scale is the resolution factor times the per-skeleton factor; for example, 0.5
        // and 2.0 give 1.0, leaving JSON coordinates unchanged.
        skeletonJson.setScale(resolution.getScale() * scale);
        data = skeletonJson.readSkeletonData(Gdx.files.internal("skeletons/" + fileName + ".json"));
    }

    /**
     * Uses scale 1, so only the resolution factor applies.
     */
    public SkeletonResource(final String fileName, final AtlasResource atlas, final Resolution resolution) {
        this(fileName, atlas, resolution, 1.0f);
    }

    /**
     * Throws instead of returning null, so a wrong name fails here rather than later at use.
     */
    public Animation findAnimation(final String animationName) {
        final Animation animation = data.findAnimation(animationName);
        if (animation == null) {
            throw new IllegalArgumentException("Animation '" + animationName + "' could not be found");
        }
        return animation;
    }

    public SkeletonData getData() {
        return data;
    }

    public PooledSkeleton getInstance() {
        final PooledSkeleton pooledSkeleton = pool.obtain();
        // A reused instance keeps the pose its previous user left, so it is reset here.
        pooledSkeleton.setToSetupPose();
        return pooledSkeleton;
    }

    @Override
    public void dispose() {
        // Only idle pooled instances are dropped; skeletons still held by callers stay usable.
        pool.clear();
    }

    public static final class PooledSkeleton extends Skeleton {
        private final Pool<PooledSkeleton> pool;

        protected PooledSkeleton(final SkeletonData skeletonData, final Pool<PooledSkeleton> pool) {
            super(skeletonData);
            this.pool = pool;
        }

        /**
         * After this the caller should stop using the skeleton, since the next getInstance may
         * reset it and hand it out again.
         */
        public void free() {
            pool.free(this);
        }
    }
}
