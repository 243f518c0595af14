// Stand-in for photo_manager's IDBUtils (com.fluttercandies.photo_manager, a Flutter plugin, not served as a jar).
package com.fluttercandies.photo_manager.core.utils;

import android.os.Build;

public interface IDBUtils {
    Companion Companion = new Companion();

    final class Companion {
        /** Whether the media store gives relative paths (Android 10 and later). */
        public boolean isAndroidQ() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }
}
