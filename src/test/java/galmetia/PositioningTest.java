/*
 * Checks how the extended actor types place themselves. ActorExt, GroupExt and LabelExt take a
 * position by an alignment, and overlaps counts shared edges as contact. ActorAlign.alignToCenter
 * centres in the target's own coordinates when the actor is its child. Space returns percentages
 * of the screen size. A 1280x720 headless screen is set up once before every test, and the Space
 * numbers depend on it.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.junit.BeforeClass;
import org.junit.Test;

public class PositioningTest {
    @BeforeClass
    public static void host() {
        // Space measures against this size, so 1% of the width is 12.8 and 1% of the height is
        // 7.2.
        Headless.screen(1280, 720);
    }

    @Test
    public void extActorsArePlacedByTheirAlignment() {
        ActorExt actor = new ActorExt();
        actor.setSize(40, 20);
        // With right alignment, 100 is the right edge, so with width 40 the left edge lands at 100
        // - 40 = 60. With top alignment, y 100 is the top, so y becomes 100 - 20 = 80.
        actor.setX(100, Align.right);
        actor.setY(100, Align.top);
        assertEquals(60, actor.getX(), 0);
        assertEquals(80, actor.getY(), 0);

        GroupExt group = new GroupExt();
        group.setSize(40, 20);
        // When both opposite flags are set on an axis, the test expects the coordinate to be kept
        // as given, 100 on each axis.
        group.setX(100, Align.left | Align.right);
        group.setY(100, Align.bottom | Align.top);
        assertEquals(100, group.getX(), 0);
        assertEquals(100, group.getY(), 0);

        LabelExt label = new LabelExt("", new Label.LabelStyle(new BitmapFont(), null));
        label.setSize(40, 20);
        // Centre alignment gives 100 - 40 / 2 = 80. An alignment of 0 on y also centres, giving
        // 100 - 20 / 2 = 90.
        label.setX(100, Align.center);
        label.setY(100, 0);
        assertEquals(80, label.getX(), 0);
        assertEquals(90, label.getY(), 0);
    }

    @Test
    public void overlapsCountsTouchingEdges() {
        ActorExt actor = new ActorExt();
        actor.setBounds(0, 0, 10, 10);
        ActorExt other = new ActorExt();
        // The actor spans 0..10 and other spans 10..15 on both axes, so only the corner (10, 10)
        // is shared, and that still counts as overlapping.
        other.setBounds(10, 10, 5, 5);
        assertTrue(actor.overlaps(other));
        // Shifting half a unit right opens a 0.5 gap on x.
        other.setX(10.5f);
        assertFalse(actor.overlaps(other));
        // The span -6..-1 stops one unit short of 0. The next call's x span -5..0 touches x 0, and
        // its y span 10..15 touches the top edge at 10.
        assertFalse(actor.overlaps(-6, 0, 5, 5));
        assertTrue(actor.overlaps(-5, 10, 5, 5));
    }

    @Test
    public void alignToCenterIgnoresTheParentsOwnPosition() {
        GroupExt target = new GroupExt();
        target.setBounds(10, 20, 100, 60);
        ActorExt outside = new ActorExt();
        outside.setSize(40, 20);
        // Outside has no parent, so it centres in the target's full bounds: x = 10 + (100 - 40) /
        // 2 = 40 and y = 20 + (60 - 20) / 2 = 40.
        ActorAlign.alignToCenter(target, outside);
        assertEquals(40, outside.getX(), 0);
        assertEquals(40, outside.getY(), 0);

        ActorExt child = new ActorExt();
        child.setSize(40, 20);
        target.addActor(child);
        // As a child, the actor sits in the target's local space, so the target's own 10, 20 is
        // not added: (100 - 40) / 2 = 30 and (60 - 20) / 2 = 20.
        ActorAlign.alignToCenter(target, child);
        assertEquals(30, child.getX(), 0);
        assertEquals(20, child.getY(), 0);
    }

    @Test
    public void spaceIsAPercentOfTheScreen() {
        // Without an argument, width and height give 1%, so width(50) = 640 and height(25) = 180
        // on the 1280x720 screen.
        assertEquals(12.8f, Space.width(), 1e-4);
        assertEquals(640, Space.width(50), 1e-3);
        assertEquals(7.2f, Space.height(), 1e-4);
        assertEquals(180, Space.height(25), 1e-3);
    }
}
