/*
 * Moves an actor vertically from its y when the step begins to a stored target y, linearly by the
 * percent passed to each update. Steps are built from the pool by the obtain overloads or directly
 * by the constructors. Both copy methods keep target, duration, interpolation and bound actor.
 * begin must precede update, since it is where the starting y is read from the actor.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;

public class YToStep extends TemporalActorStep
{
    //--Static Methods
    public static YToStep obtain()                                                     { return Step.obtain(YToStep.class);                                       }
    /**
     * A lone y produces a step with zero duration and no interpolation.
     */
    public static YToStep obtain(float y)                                              { return YToStep.obtain(y, 0f, null);                                      }
    public static YToStep obtain(float y, float duration)                              { return YToStep.obtain(y, duration, null);                                }
    public static YToStep obtain(float y, float duration, Interpolation interpolation) { YToStep n = obtain(); n.end = y; n.duration = duration; n.interpolation = interpolation; return n; }

    //--Constructors
    public YToStep()                                                   { this(0.0f);                                       }
    public YToStep(float duration)                                     { this(duration, null);                             }
    public YToStep(float duration, Interpolation interpolation)        { this(duration, interpolation, null);              }
    public YToStep(float duration, Interpolation interpolation, Actor actor){ super(duration, interpolation, actor);              }
    
    //--Protected members
    protected float start, end;
    
    //--Public methods
    @Override
    public YToStep getPooledCopy()
    {
        // obtain lacks an actor argument, so the actor is copied on the next line.
        YToStep n = YToStep.obtain(this.end, this.duration, this.interpolation);
        n.actor = this.actor;
        return n;
    }
    
    @Override
    public YToStep getCopy()
    {
        // Builds a fresh, unpooled copy and then copies the target over.
        YToStep n = new YToStep(this.duration, this.interpolation, this.actor);
        n.end = this.end;
        return n;
    }
    
    /**
     * Example: from y 0 to a target of -20 at percent 0.5, update sets 0 + (-20) × 0.5 = -10.
     */
    @Override
    protected void begin(Actor pActor)  { super.begin(pActor); start = pActor.getY(); }
    @Override
    protected void update(float delta, float percent, Actor pActor)                   { pActor.setY(start + (end - start) * percent);         }
    /**
     * Changes only the target y; the actor moves during update.
     */
    public void  setY(float pY)                                                             { this.end = pY;                                        }
    public float getY()                                                                     { return this.end;                                      }
    
    /**
     * Resets the target to 0; start is replaced on the next begin.
     */
    @Override
    public void reset() { super.reset(); this.end = 0; }
}
