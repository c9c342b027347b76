package galmetia.steps;

import com.badlogic.gdx.math.Interpolation;

/**
 * A step that lasts for a duration: begin once, update with the elapsed part of the duration
 * (shaped by the interpolation, if any), then end when the time is up.
 */
public abstract class TemporalStep extends Step
{
    public TemporalStep(float duration, Interpolation interpolation)
    {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    protected float duration;
    protected Interpolation interpolation;
    private float time;
    private boolean began;

    @Override
    public boolean perform(float delta, Object target)
    {
        if (!began)
        {
            began = true;
            begin(target);
        }
        time += delta;
        boolean ended = time >= duration;
        float percent = ended ? 1f : time / duration;
        if (interpolation != null) percent = interpolation.apply(percent);
        update(delta, percent, target);
        if (ended) end(target);
        return ended;
    }

    protected void begin(Object target) {}
    protected abstract void update(float delta, float percent, Object target);
    protected void end(Object target) {}

    @Override
    public void restart() { time = 0; began = false; }

    @Override
    public void reset() { super.reset(); restart(); duration = 0; interpolation = null; }
}
