/*
 * Centers one actor against another by setting its x, its y, or both, from the current sizes of
 * both actors. alignToCenter simply runs the horizontal pass and then the vertical pass.
 */
package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/*
 * The functions in this class depend on the current sizes of both actors. When aligning to a parent group,
 * the parent's own position is ignored because the child's coordinates are already relative to it.
 */
@SuppressWarnings("unused")
public abstract class ActorAlign {

    public static void alignToCenterX(Actor alignTo, Actor alignThis) {
        // Example: a 100-wide target at x 10 and a 40-wide actor that is not its child give (100 -
        // 40) / 2 + 10 = 40. If the actor is the target's child, the result is 30.
        float x = (alignTo instanceof Group && alignThis.getParent() == alignTo) ? 0f : alignTo.getX();
        alignThis.setX(((alignTo.getWidth() - alignThis.getWidth()) / 2) + x);
    }

    public static void alignToCenterY(Actor alignTo, Actor alignThis) {
        float y = (alignTo instanceof Group && alignThis.getParent() == alignTo) ? 0f : alignTo.getY();
        alignThis.setY(((alignTo.getHeight() - alignThis.getHeight()) / 2) + y);
    }

    public static void alignToCenter(Actor alignTo, Actor alignThis) {
        alignToCenterX(alignTo, alignThis);
        alignToCenterY(alignTo, alignThis);
    }

    private ActorAlign() {
    }
}
