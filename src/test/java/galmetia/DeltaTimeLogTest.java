package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Graphics;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DeltaTimeLogTest {
    private final PrintStream out = Log.getPrintStream();
    private final PrintStream err = System.err;

    @After
    public void restore() {
        Log.setPrintStream(out);
        Log.setEnabled(true);
        Log.setPrintTracePositions(false);
        System.setErr(err);
    }

    @Test
    public void deltaTimeSkipsTheFirstGapThenAveragesAFullWindow() {
        Graphics graphics = Headless.screen(720, 1280);
        DeltaTime deltaTime = new DeltaTime(3);
        when(graphics.getRawDeltaTime()).thenReturn(5f, 0.1f, 0.2f, 0.6f, 9f, 0.3f);
        deltaTime.update();
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        assertEquals(0.1f, deltaTime.get(), 1e-6);
        deltaTime.update();
        assertEquals(0.1f, deltaTime.get(), 1e-6);
        deltaTime.update();
        assertEquals(0.3f, deltaTime.get(), 1e-6);

        deltaTime.reset();
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        assertEquals(0, deltaTime.get(), 0);
        deltaTime.update();
        assertEquals(0.3f, deltaTime.get(), 1e-6);
    }

    @Test
    public void logPrintsTraceToItsStreamAndErrorToStandardErrorWhileEnabled() {
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        ByteArrayOutputStream error = new ByteArrayOutputStream();
        Log.setPrintStream(new PrintStream(trace, true));
        System.setErr(new PrintStream(error, true));

        Log.trace("hello");
        Log.error("oops");
        Log.setEnabled(false);
        Log.trace("hidden");
        Log.error("hidden");
        assertEquals("hello" + System.lineSeparator(), trace.toString());
        assertEquals("oops" + System.lineSeparator(), error.toString());
        assertThrows(IllegalArgumentException.class, () -> Log.setPrintStream(null));
    }

    @Test
    public void tracePositionsNameTheCaller() {
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        ByteArrayOutputStream error = new ByteArrayOutputStream();
        Log.setPrintStream(new PrintStream(trace, true));
        System.setErr(new PrintStream(error, true));
        Log.setPrintTracePositions(true);

        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        Log.trace("here");
        Log.error("there");
        assertEquals("TRACE(DeltaTimeLogTest.java) galmetia.DeltaTimeLogTest.tracePositionsNameTheCaller() at line "
                + line + ": here" + System.lineSeparator(), trace.toString());
        assertTrue(error.toString().startsWith("TRACE(DeltaTimeLogTest.java) galmetia.DeltaTimeLogTest.tracePositionsNameTheCaller() at line " + (line + 1)));
    }
}
