package galmetia.steps;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * A unit of work performed on a target, such as an actor or a Playback, until it reports that it
 * has ended. Steps obtained through {@link #obtain(Class)} remember their pool, and {@link #free()}
 * gives them back; a step made with new has no pool and free does nothing.
 */
public abstract class Step implements Pool.Poolable
{
    //--Static Methods
    public static <T extends Step> T obtain(Class<T> type)
    {
        Pool<T> pool = Pools.get(type);
        T step = pool.obtain();
        ((Step) step).pool = pool;
        return step;
    }

    //--Private members
    private Pool pool;
    private float userFloat;

    //--Public methods
    /**
     * Performs the step on the target.
     * @return true when the step has ended.
     */
    public abstract boolean perform(float delta, Object target);

    public abstract Step getCopy();
    public abstract Step getPooledCopy();

    /** Starts the step over, keeping its settings. */
    public void restart() {}

    public void  setUserFloat(float userFloat) { this.userFloat = userFloat; }
    public float getUserFloat()                { return this.userFloat;      }

    @SuppressWarnings("unchecked")
    public void free()
    {
        // The pool is dropped before freeing, so a second free does not put the step in twice.
        Pool pool = this.pool;
        this.pool = null;
        if (pool != null) pool.free(this);
    }

    @Override
    public void reset() { this.userFloat = 0; }
}
