/*
 * Device facts for registration: the device id, taken from DeviceIdHelper, and the size of the
 * default display in pixels.
 */
package com.meizu.cloud.pushsdk.registration.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Yields null when the window service is unavailable, so callers must check before reading
        // x and y.
        if (manager == null) {
            return null;
        }
        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);
        return size;
    }
}
