/*
 * Moves an actor horizontally from its x at the moment the step begins to a stored target x,
 * placing it by linear blend at each update's percent. Pooled instances come from the obtain
 * overloads and plain ones from the constructors. The two copy methods keep target, duration,
 * interpolation and bound actor. The start x is only read in begin, so update depends on begin
 * having run first.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;

public class XToStep extends TemporalActorStep
{
    //--Static Methods
    public static XToStep obtain()                                                     { return Step.obtain(XToStep.class);                                       }
    /**
     * Giving just an x yields a zero-duration step without interpolation.
     */
    public static XToStep obtain(float x)                                              { return XToStep.obtain(x, 0f, null);                                      }
    public static XToStep obtain(float x, float duration)                              { return XToStep.obtain(x, duration, null);                                }
    public static XToStep obtain(float x, float duration, Interpolation interpolation) { XToStep n = obtain(); n.end = x; n.duration = duration; n.interpolation = interpolation; return n; }

    //--Constructors
    public XToStep()                                                   { this(0.0f);                                       }
    public XToStep(float duration)                                     { this(duration, null);                             }
    public XToStep(float duration, Interpolation interpolation)        { this(duration, interpolation, null);              }
    public XToStep(float duration, Interpolation interpolation, Actor actor){ super(duration, interpolation, actor);              }
    
    //--Private members
    private float start, end;
    
    //--Public methods
    @Override
    public XToStep getPooledCopy()
    {
        // The actor is set separately because obtain does not take one; start is left for begin to
        // fill.
        XToStep n = XToStep.obtain(this.end, this.duration, this.interpolation);
        n.actor = this.actor;
        return n;
    }
    
    @Override
    public XToStep getCopy()
    {
        // A pool-free copy: the constructor carries duration, interpolation and actor, and the
        // target is set after it.
        XToStep n = new XToStep(this.duration, this.interpolation, this.actor);
        n.end = this.end;
        return n;
    }
    
    /**
     * Example: from x 10 to a target of 50 at percent 0.75, update sets 10 + 40 × 0.75 = 40.
     */
    @Override
    protected void begin(Actor pActor)  { super.begin(pActor); start = pActor.getX(); }
    @Override
    protected void update(float delta, float percent, Actor pActor)                   { pActor.setX(start + (end - start) * percent); }
    /**
     * These accessors work on the target x, not the actor's current position.
     */
    public void  setX(float pX)                                                             { this.end = pX;                                        }
    public float getX()                                                                     { return this.end;                                      }
    
    /**
     * The target returns to 0 on reset; start stays until the next begin replaces it.
     */
    @Override
    public void reset() { super.reset(); this.end = 0; }
}
