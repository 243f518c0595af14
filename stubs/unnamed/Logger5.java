// Stand-in for the transcoder library's Logger (com.otaliastudios.transcoder), under the name the app's code uses.
package unnamed;

import android.util.Log;

public final class Logger5 {
    private static volatile int level = Log.INFO;
    private final String tag;

    public Logger5(String tag) {
        this.tag = tag;
    }

    /** Library levels: 0 verbose, 1 info, 2 warning, 3 error. */
    public static void setLevel(int libraryLevel) {
        level = Log.VERBOSE + 2 * Math.max(0, Math.min(libraryLevel, 3));
    }

    public void info(String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
