/*
 * Bridges the generic step hooks, which receive an untyped target, to actor-typed hooks that
 * subclasses implement. A bound actor always wins. Only when none is set is the target cast to
 * Actor, which throws ClassCastException if it is something else. Subclasses must supply update
 * and may override begin and end, which do nothing by default.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.TemporalStep;

public abstract class TemporalActorStep extends TemporalStep
{
    public TemporalActorStep() { this(0.0f, null, null); }
    public TemporalActorStep(float duration) { this(duration, null, null); }
    public TemporalActorStep(float duration, Interpolation interpolation) { this(duration, interpolation, null); }
    public TemporalActorStep(float duration, Interpolation interpolation, Actor actor)
    {
        super(duration, interpolation);
        this.actor = actor;
    }

    /**
     * Null means the step acts on whatever target the lifecycle passes in.
     */
    protected Actor actor;
    public void  setActor(Actor pActor) { this.actor = pActor; }
    public Actor getActor()             { return this.actor;   }

    @Override protected void begin (final Object target) { if (actor != null) begin(actor); else begin((Actor)target); }
    @Override protected void end   (final Object target) { if (actor != null) end(actor);   else end  ((Actor)target); }
    @Override protected void update(final float delta, final float percent, final Object target)
    {
        if  (actor != null) update(delta, percent, actor);
        else                update(delta, percent, (Actor)target);
    }

    protected void begin(Actor a) {}
    protected abstract void update(float delta, float percent, Actor a);
    protected void end(Actor a) {}

    /**
     * Clearing the actor means a reused step falls back to the passed target unless it is given a
     * new actor.
     */
    @Override
    public void reset() { super.reset(); this.actor = null; }
}
