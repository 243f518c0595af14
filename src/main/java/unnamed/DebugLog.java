package unnamed;

import android.util.Log;

public class DebugLog {
    public final String tag;

    public DebugLog(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }
}
