// Stand-in for util.log.Logger (a logger of a bundled ad SDK jar, not served): logs a caught
// exception with its stack trace to the Android log.
package util.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
