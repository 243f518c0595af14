/*
 * Adds a big-text expanded view and video extras on top of the large-icon style. For a message
 * whose MessageV4 form has an ActVideoSetting, it downloads a zip from actUrl into a per-package
 * folder on external storage, waiting inline for the result. It then unzips the file into a
 * timestamped subfolder and stores that folder path in nested Bundles inside the notification
 * extras. Reaching the download step also schedules background deletion of old entries in that
 * folder.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageV4;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.zip.ZipExtractor;
import com.meizu.cloud.pushsdk.notification.zip.FileUtils;
import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting;
import com.meizu.cloud.pushsdk.registration.core.executor.ExecutorPool;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.NetworkUtils;

import java.io.File;

public class VideoStyle extends LargeIconStyle {

    public VideoStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setBigTextStyle(Notification.Builder builder, MessageV3 message) {
        // On unsupported SDKs no expanded style is set at all.
        if(MinSdkChecker.isSupportNotificationBuild()){
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(message.getTitle());
            style.bigText(message.getNotificationStyle().getExpandableText());
            builder.setStyle(style);
        }
    }

    @Override
    public void setVideoExtras(Notification builder, MessageV3 message) {
        // The base extras are written first, and the video bundle is added after them.
        super.setVideoExtras(builder, message);
        MessageV4 messageV4 = MessageV4.parse(message);
        ActVideoSetting actVideoSetting = messageV4.getActVideoSetting();
        final String SUB_COLLECT = apkmanager.stringen.v1.XorStringDecoder.decode("").intern(),
                SUB_TAG = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
        if(actVideoSetting != null) {
            //支持非 wifi 下载和当前网络为 wifi 两种情况, 都支持下载后再加入到 extras 里面
            if (messageV4.getActVideoSetting().isWifiDisplay() && !NetworkUtils.isWifi(context)) {
                DebugLogger.e(SUB_TAG, SUB_COLLECT);
                return;
            }

            String uploadPackageName = message.getUploadDataPackageName();
            // This keeps the package name to a single directory level under external storage.
            if (!isPlainFileName(uploadPackageName)) {
                DebugLogger.e(SUB_TAG, SUB_COLLECT);
                return;
            }
            final String videoPackage = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + apkmanager.stringen.v1.XorStringDecoder.decode("").intern() + uploadPackageName;
            // One millisecond timestamp names both the download and the unzip folder, e.g. t=5000
            // gives zip videoPackage/5000 and folder videoPackage/<prefix>5000.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String actUrl = messageV4.getActVideoSetting().getActUrl();
            // An empty URL or a failed download leaves the extras unchanged, but the cleanup task
            // below is still scheduled.
            if (!TextUtils.isEmpty(actUrl)
                    && HttpClient.download(actUrl, videoPackage, timeStamp).build().execute().isSuccessful()) {
                DebugLogger.i(SUB_TAG,
                        apkmanager.stringen.v1.XorStringDecoder.decode("").intern() + actUrl
                                + apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                String separator = File.separator;
                String unZipFolder = videoPackage + separator + apkmanager.stringen.v1.XorStringDecoder.decode("").intern() + timeStamp;
                // The zip path is built from the same folder and timestamp that were passed to
                // download.
                String zipFile = videoPackage + separator + timeStamp;
                ZipExtractor extractor = new ZipExtractor(zipFile, unZipFolder);
                boolean result = extractor.extract();
                DebugLogger.i(SUB_TAG, apkmanager.stringen.v1.XorStringDecoder.decode("").intern() + result);
                // A failed extraction leaves the extras untouched, and the downloaded files remain
                // until cleanup removes them.
                if (result) {
                    Bundle assets = new Bundle();
                    assets.putString(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(), unZipFolder);
                    Bundle mzStyle = new Bundle();
                    mzStyle.putBundle(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(), assets);
                    // Even after a successful extraction, the bundle is attached only when video
                    // notifications are supported.
                    if (MinSdkChecker.isSupportVideoNotification()) {
                        builder.extras.putBundle(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(), mzStyle);
                    }
                }
            }

            // clean up cached files with a timestamp more than one day old
            ExecutorPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The cutoff is now minus 86,400,000 ms; for example, a current time of
                    // 100,000,000 gives the string "13600000".
                    for (File file : FileUtils.listFilesSince(videoPackage,
                            String.valueOf(System.currentTimeMillis()
                                    - 24 * 60 * 60 * 1000))) {
                        //删除文件夹
                        FileUtils.deleteDirectory(file.getPath());
                        DebugLogger.i(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(),
                                apkmanager.stringen.v1.XorStringDecoder.decode("").intern()
                                        + file.getName()
                                        + apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                    }
                }
            });
        } else {
            DebugLogger.e(SUB_TAG, SUB_COLLECT);
        }
    }

    /**
     * Returns true when the name has no '/', '\\' or platform separator and is not "." or "..";
     * e.g. "a.b" passes, while "a/b" and ".." fail. A null name also returns true.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
