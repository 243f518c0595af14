package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class DeviceIdHelper {

    private static String cachedDeviceId = "";

    /**
     * Get device unique identifier, prioritizing cache and then filling from other sources
     *
     * @param context Application context
     * @return Device unique identifier
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = isSerialMissing() ? readDeviceIdFromTelephony(context) : buildDeviceSerial(context);
        return cachedDeviceId;
    }

    /**
     * Check if the looked-up property is empty.
     *
     * @return true if the property is empty, false otherwise.
     */
    public static boolean isSerialMissing() {
        String serialDeviceId = SystemProperties.getSystemProperty(XorStringDecoder._se_v1("").intern());
        boolean isSerialMissing = TextUtils.isEmpty(serialDeviceId);
        String tag = XorStringDecoder._se_v1("").intern();

        if (!isSerialMissing) {
            DebugLogger.i(tag, XorStringDecoder._se_v1("").intern() + serialDeviceId);
        } else {
            DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
        }
        return isSerialMissing;
    }

    /**
     * Retrieve the device ID using reflection or fallback to TelephonyManager.
     *
     * @param context the context used to access system services
     * @return the device ID or null if not found
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readDeviceIdFromTelephony(Context context) {
        String deviceId = null;
        try {
            InvokeResult<String> result = ClassProvider.forName(XorStringDecoder._se_v1("").intern())
                    .getMethod(XorStringDecoder._se_v1("").intern(), new Class[0])
                    .invokeStatic();
            if (result.success && !TextUtils.isEmpty(result.value)) {
                deviceId = result.value;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) 
                    context.getSystemService(XorStringDecoder._se_v1("").intern());
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Always returns null.
     *
     * @param context Application context
     * @return null
     */
    @SuppressLint({"HardwareIds"})
    public static String getSubDeviceId(Context context) {
        return null;
    }

    /**
     * Builds an identifier from the device serial and the sub ID.
     *
     * @param context
     *        The caller's application context.
     * @return The combined identifier, or null if either part is empty.
     */
    private static String buildDeviceSerial(Context context) {
        StringBuilder deviceSerial = new StringBuilder();
        String serial = Build.SERIAL;
        String serialInfo = XorStringDecoder._se_v1("").intern() + serial;
        String TAG = XorStringDecoder._se_v1("").intern();
        DebugLogger.i(TAG, serialInfo);
        if (!TextUtils.isEmpty(serial)) {
            deviceSerial.append(serial);
            String subDeviceId = getSubDeviceId(context);
            DebugLogger.e(TAG, XorStringDecoder._se_v1("").intern() + subDeviceId);
            if (!TextUtils.isEmpty(subDeviceId)) {
                return deviceSerial
                        .append(subDeviceId.replace(XorStringDecoder._se_v1("").intern(), "").toUpperCase())
                        .toString();
            }
        }
        return null;
    }
}
