package co.valmera.app.utils;

import android.util.Log;

/** The app's log: one tag a caller, to the Android log. */
public final class AppLogger {

    private AppLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }
}
