/*
 * Builds a one-line device and app description and uploads it from a background thread, at most
 * once per 24 hours. buildDeviceInfo joins, with fixed separators, a timestamp, a manifest
 * meta-data value, whether a file exists in the native library directory, the device id, model,
 * SDK and release strings, context and extra info, the package name and CryptoHelper.errorMessage.
 * uploadReport checks isUploadNeeded, stores the current time, wraps the encoded info in JSON,
 * encodes it with ByteCodec and POSTs it. The daily limit works only if the store key that
 * isUploadNeeded reads is the one uploadReport writes.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.kit.codec.ByteCodec;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.filestore.FileBackedStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceReporter {

    private static final int TIMEOUT_MS = 10000;
    private static final String EMPTY = "";

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        String metaValue = null;
        // Lookup failures are swallowed and metaValue stays null, which StringBuilder appends as
        // the text "null".
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                metaValue = ai.metaData.getString(XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        String sdkVer = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;

        String libDir = context.getApplicationInfo().nativeLibraryDir;
        // Only the file's existence is reported, not its contents.
        File libFile = new File(libDir + File.separator + XorStringDecoder._se_v1("").intern());
        boolean libPresent = libFile.exists();

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault())
                .format(new Date()));
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(metaValue);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(libPresent);
        sb.append(XorStringDecoder._se_v1("").intern());
        // getDeviceId is called twice; a null result is reported as an empty string.
        sb.append(DeviceInfo.getDeviceId() == null ? EMPTY : DeviceInfo.getDeviceId());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(Build.MODEL);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(sdkVer);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(release);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(DeviceInfo.getContextInfo(context));
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(DeviceInfo.getExtraInfo());
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(packageName);

        // A non-null but empty errorMessage still adds the separator.
        if (CryptoHelper.errorMessage != null) {
            sb.append(XorStringDecoder._se_v1("").intern());
            sb.append(CryptoHelper.errorMessage);
        }

        String result = sb.toString();
        DebugLog.log(XorStringDecoder._se_v1("").intern() + result);
        return result;
    }

    public static void uploadReport(final ResultCallback callback, final Context context) {
        // The work runs on a new thread, so the callback is invoked on that thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean sent = false;
                try {
                    if (isUploadNeeded()) {
                        // The timestamp is written before the POST, so a failed send still counts
                        // toward the daily limit.
                        FileBackedStore.getInstance().putValue(
                                XorStringDecoder._se_v1("").intern(),
                                System.currentTimeMillis());

                        JSONObject json = new JSONObject();
                        json.put(XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern());
                        json.put(XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern());
                        json.put(XorStringDecoder._se_v1("").intern(),
                                XorStringDecoder._se_v1("").intern());

                        String info = buildDeviceInfo(context);
                        byte[] encoded = info.getBytes();
                        String encStr = new String(
                                ByteConverter.encode(encoded),
                                XorStringDecoder._se_v1("").intern());
                        json.put(XorStringDecoder._se_v1("").intern(), encStr);

                        byte[] payload = ByteCodec.encode(json.toString().getBytes());
                        byte[] response = HttpUtil.postData(
                                SDKUrlConfig.getBiUploadServiceUrl(), payload);

                        // The response is converted and then discarded. sent becomes true once
                        // postData returns, whether or not a response came back.
                        if (response != null) {
                            new String(response);
                        }
                        sent = true;
                    }
                } catch (Throwable t) {
                    DebugLog.log(XorStringDecoder._se_v1("").intern() + t.toString());
                }

                // callback may be null. It receives false when no upload was due or when any step
                // threw.
                if (callback != null) {
                    callback.onResult(sent);
                }
            }
        }).start();
    }

    // Uploads at most once per day.
    public static boolean isUploadNeeded() {
        // 86400000 ms is 24 hours. A last upload 25 hours ago gives a delta of 90000000 and
        // returns true. A stored time in the future gives a negative delta and returns false, and
        // so does any store exception.
        try {
            long lastTs = FileBackedStore.getInstance().getLong(
                    XorStringDecoder._se_v1("").intern());
            long delta = System.currentTimeMillis() - lastTs;
            return delta > 86400000L;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean checkUploadDue() {
        return isUploadNeeded();
    }

    private static String getDeviceInfo(Context context) {
        return buildDeviceInfo(context);
    }
}
