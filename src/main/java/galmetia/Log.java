/*
 * Static logger that writes lines either to a configurable stream (trace) or always to System.err
 * (error). Both go through one print method, which does nothing while logging is disabled. Logging
 * starts enabled and aimed at System.out. With trace positions on, each line is prefixed with the
 * caller's file, class, method and line.
 */
package galmetia;

import java.io.PrintStream;

/** Custom Logging class with a few tricks up its sleeves */
@SuppressWarnings({"SameParameterValue", "unused"})
public abstract class Log {

    private static boolean enabled;
    private static boolean printTracePositions;
    private static PrintStream printStream;

    static {
        enabled = true;
        printStream = java.lang.System.out;
    }

    public static void setPrintStream(PrintStream printStream) {
        // Null is rejected, so trace always has a stream to print to.
        if(printStream == null)
            throw new IllegalArgumentException("printStream cannot be null");
        Log.printStream = printStream;
    }

    public static PrintStream getPrintStream() {
        return printStream;
    }

    public static void setEnabled(boolean val) {
        enabled = val;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPrintTracePositions(boolean val) {
        printTracePositions = val;
    }

    public static boolean isPrintingTracePositions() {
        return printTracePositions;
    }

    public static void error(String string) {
        print(java.lang.System.err, string);
    }

    public static void trace(String string) {
        print(printStream, string);
    }

    private static void print(PrintStream printStream, String string) {
        if(enabled) {
            // Index 3 counts getStackTrace, print and the public method before the caller, so
            // print must only be called directly from error or trace.
            if(printTracePositions) {
                /* Index 3 is the caller of error() or trace() */
                StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3];
                // The prefix reads TRACE even for lines written by error.
                printStream.print("TRACE(");
                printStream.print(stackTrace.getFileName());
                printStream.print(") ");
                printStream.print(stackTrace.getClassName());
                printStream.print(".");
                printStream.print(stackTrace.getMethodName());
                printStream.print("() at line ");
                printStream.print(stackTrace.getLineNumber());
                printStream.print(": ");
            }
            printStream.println(string);
        }
    }

    private Log() {
    }
}
