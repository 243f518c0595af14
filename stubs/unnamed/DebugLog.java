// Stand-in for the transcoder library's internal debug logger (com.otaliastudios.transcoder internals).
package unnamed;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "Transcoder";

    public DebugLog(String tag) {
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }
}
