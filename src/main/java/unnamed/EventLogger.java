package unnamed;

import android.util.Log;

/** Logs audio routing events. */
public class EventLogger {
    public void d(String tag, String message) {
        Log.d(tag, message);
    }
}
