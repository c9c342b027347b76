/*
 * Tweens an actor's width from its value at the moment the step begins to a stored target width,
 * using the percent handed to each update. Steps are made through the pooled obtain overloads or
 * through plain constructors. Both copy methods reproduce the target, duration, interpolation and
 * any bound actor. begin records the starting width, so it has to come before update; otherwise
 * the blend uses whatever start was left in the field.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;

public class WidthToStep extends TemporalActorStep
{
    //--Static Methods
    public static WidthToStep obtain()                                                     { return Step.obtain(WidthToStep.class);                                       }
    /**
     * A width-only request gives an instant step with no interpolation.
     */
    public static WidthToStep obtain(float width)                                          { return WidthToStep.obtain(width, 0f, null);                                  }
    public static WidthToStep obtain(float width, float duration)                          { return WidthToStep.obtain(width, duration, null);                            }
    /**
     * Each setting is written onto the pooled object after it is obtained, because the factory
     * takes no arguments.
     */
    public static WidthToStep obtain(float width, float duration, Interpolation interpolation) { WidthToStep n = obtain(); n.end = width; n.duration = duration; n.interpolation = interpolation; return n; }

    //--Constructors
    public WidthToStep()                                                   { this(0.0f);                                       }
    public WidthToStep(float duration)                                     { this(duration, null);                             }
    public WidthToStep(float duration, Interpolation interpolation)        { this(duration, interpolation, null);              }
    public WidthToStep(float duration, Interpolation interpolation, Actor actor){ super(duration, interpolation, actor);              }
    
    //--Private members
    private float start, end;
    
    //--Public methods
    @Override
    public WidthToStep getPooledCopy()
    {
        // The actor is assigned after obtain because that factory does not accept one.
        WidthToStep n = WidthToStep.obtain(this.end, this.duration, this.interpolation);
        n.actor = this.actor;
        return n;
    }
    
    @Override
    public WidthToStep getCopy()
    {
        // Allocates directly and bypasses the pool; the actor comes in through the constructor and
        // the target is set afterwards.
        WidthToStep n = new WidthToStep(this.duration, this.interpolation, this.actor);
        n.end = this.end;
        return n;
    }
    
    /**
     * Example: a start width of 100, a target of 200 and percent 0.5 set the width to 100 + 100 ×
     * 0.5 = 150.
     */
    @Override
    protected void begin(Actor pActor)                                                { super.begin(pActor);                                                                  start = pActor.getWidth(); }
    @Override
    protected void update(float delta, float percent, Actor pActor)                   {                                                pActor.setWidth(start + (end - start) * percent); }
    /**
     * Sets the target width only; the actor's width does not change until update runs.
     */
    public void  setWidth(float pWidth)                                                     { this.end = pWidth;                                    }
    public float getWidth()                                                                 { return this.end;                                      }
    
    /**
     * Along with the inherited state, the target goes back to 0; start is recaptured on the next
     * begin.
     */
    @Override
    public void reset() { super.reset(); this.end = 0; }
}
