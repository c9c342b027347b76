/*
 * Checks how ScreenManager swaps screens on a Stage. Screens are registered as instances and
 * looked up by class. changeTo replaces the current screen. beginChangeTo keeps the old screen
 * until endChange, or until the next change drops it. A background screen sits behind the rest,
 * and overlays stack on top until the next change hides them. Every screen records its show and
 * hide calls, in order, in one shared list, which is emptied after setup so only each test's own
 * calls remain.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenManagerTest {
    /**
     * Static so that the nested screen classes can append to it. Cleared in setUp after
     * registration.
     */
    static final List<String> events = new ArrayList<>();

    /**
     * Each entry is the simple class name plus the event, and the data is joined as text, so a
     * null payload reads "null".
     */
    static class Named extends ScreenManager.Screen {
        @Override protected void onShow(Object data) { events.add(getClass().getSimpleName() + " show " + data); }
        @Override protected void onHide() { events.add(getClass().getSimpleName() + " hide"); }
    }
    /**
     * One subclass per role, because the manager finds screens by class and each class needs its
     * own registered instance.
     */
    static class A extends Named {}
    static class B extends Named {}
    static class Back extends Named {}
    static class Over extends Named {}
    static class Top extends Named {}

    private Stage stage;
    private ScreenManager manager;
    private final A a = new A();
    private final B b = new B();
    private final Back back = new Back();
    private final Over over = new Over();
    private final Top top = new Top();

    @Before
    public void setUp() {
        Headless.screen(720, 1280);
        // The given batch means the Stage does not build its own.
        stage = new Stage(new ScreenViewport(), mock(Batch.class));
        manager = new ScreenManager(stage);
        // All five screens are registered before any change, because the change methods reject
        // classes that have no registered instance.
        for (ScreenManager.Screen screen : Arrays.asList(a, b, back, over, top))
            manager.registerScreen(screen);
        events.clear();
    }

    @Test
    public void changeToHidesTheCurrentScreenAndShowsTheNewOneWithItsData() {
        manager.changeTo(A.class, "level 1");
        manager.changeTo(B.class);
        // A change without data passes null to onShow, and the old screen is hidden before the new
        // one is shown.
        assertEquals(Arrays.asList("A show level 1", "A hide", "B show null"), events);
        assertSame(b, manager.getCurrentScreen());
        // The old screen has left the stage, so only the new one remains as an actor.
        assertEquals(1, stage.getActors().size);
        assertSame(b, stage.getActors().first());
    }

    @Test
    public void beginChangeKeepsTheOldScreenUntilEndChangeOrTheNextChange() {
        manager.changeTo(A.class);
        manager.beginChangeTo(B.class);
        // The screen that is leaving is the delayed one, and both screens stay on the stage until
        // endChange.
        assertSame(a, manager.getDelayedScreen());
        assertEquals(2, stage.getActors().size);
        manager.endChange();
        assertNull(manager.getDelayedScreen());
        // The hide of A comes only at endChange, after B has already been shown.
        assertEquals(Arrays.asList("A show null", "B show null", "A hide"), events);

        manager.beginChangeTo(A.class);
        // A plain change while a begun change is pending drops the delayed screen at once. The
        // later endChange then finds nothing to remove, and the actor count stays at 1.
        manager.changeTo(Top.class);
        assertEquals(1, stage.getActors().size);
        assertSame(top, stage.getActors().first());
        manager.endChange();
        assertEquals(1, stage.getActors().size);
    }

    @Test
    public void theBackgroundStaysBehindAndOverlaysGoBeforeTheNextScreen() {
        manager.changeTo(A.class);
        manager.changeToBackground(Back.class);
        // The background goes to index 0, behind the current screen.
        assertSame(back, stage.getActors().first());
        manager.addOverlayScreen(Over.class).addOverlayScreen(Top.class, 7);
        assertEquals(2, manager.getOverlayCount());
        // Popping removes the most recently added overlay, Top, which leaves Over at index 0.
        manager.popOverlayScreen();
        assertSame(over, manager.getOverlay(0));
        events.clear();

        manager.changeTo(B.class);
        // The next change hides the current screen, then every overlay, before showing the new
        // screen. The background is not hidden.
        assertEquals(Arrays.asList("A hide", "Over hide", "B show null"), events);
        assertEquals(0, manager.getOverlayCount());
        // After the change the overlays are gone, and the stage holds the background and then the
        // new screen.
        assertEquals(Arrays.asList(back, b), Arrays.asList(stage.getActors().toArray()));
        // A new background takes index 0 and pushes the current screen to index 1.
        manager.changeToBackground(A.class);
        assertSame(a, stage.getActors().first());
        assertEquals(1, stage.getActors().indexOf(b, true));
    }

    @Test
    public void setSizeSizesEveryScreenAndTheOnesRegisteredLater() {
        // The size goes to every registered screen and is remembered for screens registered
        // afterwards.
        manager.setSize(320, 480);
        assertEquals(480, a.getHeight(), 0);
        Named late = new Named();
        manager.registerScreen(late);
        assertEquals(320, late.getWidth(), 0);
    }

    @Test
    public void nullAndUnregisteredScreensAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new ScreenManager(null));
        assertThrows(IllegalArgumentException.class, () -> manager.registerScreen(null));
        assertThrows(IllegalArgumentException.class, () -> manager.changeTo(null));
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> manager.changeTo(Named.class));
        // The message names the class by its simple name.
        assertEquals("Screen 'Named' not found", unknown.getMessage());
        assertThrows(IllegalArgumentException.class, () -> manager.beginChangeTo(Named.class));
        assertThrows(IllegalArgumentException.class, () -> manager.changeToBackground(Named.class));
        assertThrows(IllegalArgumentException.class, () -> manager.addOverlayScreen(Named.class));
        // Popping with no overlay open is a state error, not an argument error.
        assertThrows(IllegalStateException.class, manager::popOverlayScreen);
    }
}
