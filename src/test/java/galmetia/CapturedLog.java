/*
 * Field initialisers save Log's print stream, System.err and Log's enabled flag before the
 * constructor turns logging on and points both outputs at in-memory buffers; close restores all
 * three, so it belongs in try-with-resources.
 */
package galmetia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Catches galmetia.Log: trace lines from its print stream, error lines from System.err. */
public final class CapturedLog implements AutoCloseable {
    private final ByteArrayOutputStream trace = new ByteArrayOutputStream();
    private final ByteArrayOutputStream error = new ByteArrayOutputStream();
    private final PrintStream oldTrace = Log.getPrintStream();
    private final PrintStream oldError = System.err;
    private final boolean wasEnabled = Log.isEnabled();

    public CapturedLog() {
        Log.setEnabled(true);
        Log.setPrintStream(new PrintStream(trace, true));
        System.setErr(new PrintStream(error, true));
    }

    public String trace() {
        return trace.toString();
    }

    public String error() {
        return error.toString();
    }

    /** How many times the error lines hold this text. */
    public int errors(String text) {
        // The text is a regular expression; the -1 limit keeps trailing empty pieces, so "ab ab"
        // split on "ab" gives three pieces and a count of 2.
        return error().split(text, -1).length - 1;
    }

    @Override
    public void close() {
        Log.setPrintStream(oldTrace);
        System.setErr(oldError);
        Log.setEnabled(wasEnabled);
    }
}
