/*
 * jump() takes a Jump from its Step pool and sets its position; perform casts the target to
 * Playback, so any other target throws ClassCastException.
 */
package galmetia.steps.playback;

import galmetia.Playback;
import galmetia.steps.Step;

/**
 * Steps performed on a {@link Playback}.
 */
public abstract class PlaybackSteps
{
    /** Sets the target Playback's position and ends. */
    public static Jump jump(float position)
    {
        Jump jump = Step.obtain(Jump.class);
        jump.position = position;
        return jump;
    }

    public static class Jump extends Step
    {
        private float position;

        @Override
        public boolean perform(float delta, Object target)
        {
            ((Playback) target).setPosition(position);
            return true;
        }

        @Override
        public Jump getCopy()
        {
            // A copy made with new has no pool, so freeing it does nothing; getPooledCopy gives
            // one that goes back to the pool.
            Jump n = new Jump();
            n.position = position;
            return n;
        }

        @Override
        public Jump getPooledCopy() { return jump(position); }

        @Override
        public void reset() { super.reset(); position = 0; }
    }

    private PlaybackSteps() {}
}
