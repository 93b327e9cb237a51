package net.obtatia.sidekick.extension.common;

/**
 * The extensions' log: hands each message on to android.util.Log under one tag.
 */
public class Log {
    private static final String TAG = "SidekickExtension";

    private Log () {}

    public static void d (String message) {
        android.util.Log.d(TAG, message);
    }

    public static void e (String message) {
        android.util.Log.e(TAG, message);
    }
}
