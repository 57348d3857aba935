// Stand-in for the Parse Android SDK's PLog: the Parse client's logging, through android.util.Log.
package com.parse;

import android.util.Log;

public final class PLog {
    private PLog() {
    }

    /** Logs at level (Log.VERBOSE .. Log.ERROR); on a plain JVM, to stderr. */
    public static void log(int level, String tag, String message, Throwable tr) {
        // Every level is printed, whereas the SDK's PLog drops levels below its set log level.
        try {
            Log.println(level, tag, tr == null ? message : message + '\n' + Log.getStackTraceString(tr));
        } catch (RuntimeException | UnsatisfiedLinkError noAndroidLog) {
            System.err.println(tag + ": " + message + (tr == null ? "" : " " + tr));
        }
    }
}
