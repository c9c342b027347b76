/*
 * Checks that DeltaTime drops the first raw gap after creation or reset and then averages over a
 * window, and that Log sends trace lines to its stream and errors to System.err only while
 * enabled, optionally prefixed with the caller's file, method and line.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Graphics;

import org.junit.After;
import org.junit.Test;

public class DeltaTimeLogTest {
    @After
    public void restore() {
        // Trace positions are a static Log setting, so each test switches them off again.
        Log.setPrintTracePositions(false);
    }

    @Test
    public void deltaTimeSkipsTheFirstGapThenAveragesAFullWindow() {
        Graphics graphics = Headless.screen(720, 1280);
        DeltaTime deltaTime = new DeltaTime(3);
        when(graphics.getRawDeltaTime()).thenReturn(5f, 0.1f, 0.2f, 0.6f, 9f, 0.3f);
        deltaTime.update();
        // The 5 second first gap is dropped, so the value is still 0.
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        assertEquals(0.1f, deltaTime.get(), 1e-6);
        deltaTime.update();
        assertEquals(0.1f, deltaTime.get(), 1e-6);
        deltaTime.update();
        // With 0.1, 0.2 and 0.6 filling the window of 3, the value becomes 0.9 / 3 = 0.3.
        assertEquals(0.3f, deltaTime.get(), 1e-6);

        deltaTime.reset();
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        // After reset the next gap, 9 seconds, is dropped the same way.
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        assertEquals(0.3f, deltaTime.get(), 1e-6);
    }

    @Test
    public void logPrintsTraceToItsStreamAndErrorToStandardErrorWhileEnabled() {
        try (CapturedLog log = new CapturedLog()) {
            Log.trace("hello");
            Log.error("oops");
            Log.setEnabled(false);
            Log.trace("hidden");
            Log.error("hidden");
            assertEquals("hello" + System.lineSeparator(), log.trace());
            assertEquals("oops" + System.lineSeparator(), log.error());
        }
        assertThrows(IllegalArgumentException.class, () -> Log.setPrintStream(null));
    }

    @Test
    public void tracePositionsNameTheCaller() {
        try (CapturedLog log = new CapturedLog()) {
            Log.setPrintTracePositions(true);
            // The expected number is the line after this one, so the trace and error calls must
            // stay directly below it.
            int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
            Log.trace("here");
            Log.error("there");
            String caller = "TRACE(DeltaTimeLogTest.java) galmetia.DeltaTimeLogTest.tracePositionsNameTheCaller() at line ";
            assertEquals(caller + line + ": here" + System.lineSeparator(), log.trace());
            assertEquals(caller + (line + 1) + ": there" + System.lineSeparator(), log.error());
        }
    }
}
