/*
 * Animates an actor's vertical scale from the value it has when the step begins toward a stored
 * target, blending linearly by the percent each update receives. Instances come from the pooled
 * static obtain overloads or from the constructors. Both copy methods rebuild a step with the same
 * target, duration, interpolation and bound actor. The starting scale is captured in begin, so
 * begin must run before update, or the blend uses whatever start was left in the field.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;

public class ScaleToYStep extends TemporalActorStep
{
    //--Static Methods
    public static ScaleToYStep obtain()                                                     { return Step.obtain(ScaleToYStep.class);                                       }
    /**
     * With only a target given, the step gets zero duration and no interpolation.
     */
    public static ScaleToYStep obtain(float y)                                              { return ScaleToYStep.obtain(y, 0f, null);                                      }
    public static ScaleToYStep obtain(float y, float duration)                              { return ScaleToYStep.obtain(y, duration, null);                                }
    /**
     * The pooled instance is filled field by field, since the no-argument obtain takes no
     * settings.
     */
    public static ScaleToYStep obtain(float y, float duration, Interpolation interpolation) { ScaleToYStep n = obtain(); n.end = y; n.duration = duration; n.interpolation = interpolation; return n; }

    //--Constructors
    public ScaleToYStep()                                                   { this(0.0f);                                       }
    public ScaleToYStep(float duration)                                     { this(duration, null);                             }
    public ScaleToYStep(float duration, Interpolation interpolation)        { this(duration, interpolation, null);              }
    public ScaleToYStep(float duration, Interpolation interpolation, Actor actor){ super(duration, interpolation, actor);              }
    
    //--Private members
    private float start, end;
    
    //--Public methods
    @Override
    public ScaleToYStep getPooledCopy()
    {
        // obtain has no actor parameter, so the actor is copied by hand afterwards; start is not
        // copied because begin captures it again.
        ScaleToYStep n = ScaleToYStep.obtain(this.end, this.duration, this.interpolation);
        n.actor = this.actor;
        return n;
    }
    
    @Override
    public ScaleToYStep getCopy()
    {
        // Unlike getPooledCopy, this allocates a new object outside the pool and passes the actor
        // through the constructor.
        ScaleToYStep n = new ScaleToYStep(this.duration, this.interpolation, this.actor);
        n.end = this.end;
        return n;
    }
    
    @Override
    protected void begin(Actor pActor)                                                { super.begin(pActor);                                                                   start = pActor.getScaleY();                             }
    /**
     * The blend is linear in percent: with start 1, end 3 and percent 0.25 the scale becomes 1 + 2
     * × 0.25 = 1.5; percent 0 gives start and 1 gives end.
     */
    @Override
    protected void update(float delta, float percent, Actor pActor)                   {                                                 pActor.setScaleY(start + (end - start) * percent);      }
    /**
     * These accessors read and write the target scale, not the actor's current scale.
     */
    public void  setScaleY(float pY)                                                        { this.end = pY;                                        }
    public float getScaleY()                                                                { return this.end;                                      }
    
    /**
     * Only the target is cleared to 0; start is left as is because begin overwrites it.
     */
    @Override
    public void reset() { super.reset(); this.end = 0; }
}
