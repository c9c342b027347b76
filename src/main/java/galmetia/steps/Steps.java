package galmetia.steps;

/**
 * Steps that control other steps.
 */
public abstract class Steps
{
    /**
     * Performs the step on the same target again and again, starting it over each time it ends.
     * The repeat never ends itself; freeing it frees the repeated step.
     */
    public static Repeat repeat(Step step)
    {
        Repeat repeat = Step.obtain(Repeat.class);
        repeat.step = step;
        return repeat;
    }

    public static class Repeat extends Step
    {
        private Step step;

        @Override
        public boolean perform(float delta, Object target)
        {
            if (step.perform(delta, target)) step.restart();
            return false;
        }

        @Override
        public Repeat getCopy()
        {
            Repeat n = new Repeat();
            n.step = step.getCopy();
            return n;
        }

        @Override
        public Repeat getPooledCopy() { return repeat(step.getPooledCopy()); }

        @Override
        public void reset()
        {
            super.reset();
            if (step != null) step.free();
            step = null;
        }
    }

    private Steps() {}
}
