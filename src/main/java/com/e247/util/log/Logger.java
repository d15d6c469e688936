/*
 * Static logging entry points called throughout the program. Each method returns at once without
 * using its arguments, so no message is written anywhere, although callers still build their
 * message strings before calling. The sink field is set to a DefaultLogSink when the class loads.
 */
package com.e247.util.log;

public class Logger {

    private static LogSink sink;

    static {
        sink = new DefaultLogSink();
    }

    public static void error(String COMPONENT, String message) {
        return;
    }

    public static void errorWithCause(String COMPONENT, String messsge, Throwable cause) {
        return;
    }

    public static void debug(String COMPONENT, String s) {
        return;
    }

    public static void info(String COMPONENT, String message) {
        return;
    }

    public static void warnWithCause(String COMPONENT, String messsge, Throwable cause) {
        return;
    }

    public static void warn(String COMPONENT, String messsge) {
        return;
    }

    public static void logWithFlag(String name, Boolean flag, String message) {
        return;
    }
}
