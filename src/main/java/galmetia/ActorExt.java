/*
 * An Actor subclass that meets ScenegraphExt.Interface by forwarding every method, with itself as
 * the first argument, to the matching static helper in ScenegraphExt. Steps, aligned positioning
 * and overlap tests therefore share one implementation with GroupExt and LabelExt.
 */
package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;

import galmetia.steps.Step;

/**
 * Extension to libGDXs Actor class.
 */
@SuppressWarnings("unused")
public class ActorExt extends Actor implements ScenegraphExt.Interface {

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
