package unnamed;

import android.os.Build;

/** The running SDK level. */
public class SdkInfo {
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
