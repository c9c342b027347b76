/*
 * A Group subclass that meets ScenegraphExt.Interface by passing itself and each argument to the
 * matching static ScenegraphExt method. A group thus gets the same step handling, aligned
 * positioning and overlap tests as ActorExt and LabelExt.
 */
package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import galmetia.steps.Step;

/**
 * Extension to libGDXs Group class.
 */
@SuppressWarnings("unused")
public class GroupExt extends Group implements ScenegraphExt.Interface {

    @Override
    public void addStep(Step step) {
        ScenegraphExt.addStep(this, step);
    }

    @Override
    public void setX(float x, int alignment) {
        ScenegraphExt.setX(this, x, alignment);
    }

    @Override
    public void setY(float y, int alignment) {
        ScenegraphExt.setY(this, y, alignment);
    }

    @Override
    public boolean overlaps(Actor other) {
        return ScenegraphExt.overlaps(this, other);
    }

    @Override
    public boolean overlaps(float x, float y, float width, float height) {
        return ScenegraphExt.overlaps(this, x, y, width, height);
    }
}
