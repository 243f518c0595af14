// Stand-in for the transcoder library's Logger (com.otaliastudios.transcoder): a logger for one tag, with one level for all.
package unnamed;

import android.util.Log;

public final class TaggedLogger {
    private static volatile int level = Log.INFO;
    private final String tag;

    public TaggedLogger(String tag) {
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
