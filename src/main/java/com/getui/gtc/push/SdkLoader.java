/*
 * Runs the push SDK load on its own HandlerThread: sendLoadMessage packs five strings into a
 * Bundle and posts it, and the handler passes that Bundle to pushInterface.loadSdk and reports the
 * outcome to the LoadCallback. After one message whose what is zero or more, the thread quits
 * whether the load succeeded, failed or threw, so later messages are not handled; a negative what
 * reports failure and leaves the thread running. findServiceFor works on its own: it scans the
 * app's declared services for a subclass of a given service class.
 */
package com.getui.gtc.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLogger;
import com.igexin.push.GtPushInterface;

/**
 * 在后台线程中加载推送 SDK
 */
public final class SdkLoader {

    /**
     * Cached for the process after the first successful lookup, and read without locking.
     */
    private static PackageInfo packageInfo;

    public Handler handler;

    /**
     * Must be set before a load message is handled; if it is null, the NullPointerException is
     * caught, logged and reported as a failed load.
     */
    public GtPushInterface pushInterface;

    public SdkLoader(final LoadCallback callback) {
        // 初始化handler和线程
        final HandlerThread thread = new HandlerThread(XorStringDecoder.decode("").intern());
        thread.start();
        // Bound to the new thread's looper, so handleMessage and the callback run on that thread,
        // not the caller's.
        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    if (message.what >= 0) {
                        Bundle data = message.getData();
                        // The Bundle here is the one sendLoadMessage built with the five strings.
                        boolean loadSuccess = pushInterface.loadSdk(data);

                        if (callback != null) {
                            callback.onLoadResult(loadSuccess);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadResult(false);
                        }
                        // 此时线程不退出
                        return;
                    }

                } catch (Exception e) {
                    GtcLogger.warn(e);
                    if (callback != null) {
                        callback.onLoadResult(false);
                    }
                }

                // Reached after a load result or a caught exception; quit also discards any
                // messages still queued.
                thread.quit();
            }
        };
    }

    // 发送数据出去
    public final void sendLoadMessage(String str, String str2, String str3, String str4, String str5) {
        Bundle bundle = new Bundle();
        bundle.putString(XorStringDecoder.decode("").intern(), str);
        bundle.putString(XorStringDecoder.decode("").intern(), str2);
        bundle.putString(XorStringDecoder.decode("").intern(), str3);
        bundle.putString(XorStringDecoder.decode("").intern(), str4);
        bundle.putString(XorStringDecoder.decode("").intern(), str5);

        // A what of 0 takes the load branch in handleMessage.
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    public static Pair<ServiceInfo, Class> findServiceFor(Context context, Class targetService) {
        try {
            // Fetched once with GET_SERVICES; if this throws, the outer catch logs it and the
            // method returns (null, null).
            if (packageInfo == null) {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }

            ServiceInfo[] serviceInfos = packageInfo.services;
            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo serviceInfo : serviceInfos) {

                    try {
                        // 跳过自身这个类
                        Class claz = Class.forName(serviceInfo.name);
                        if (claz == targetService) {
                            continue;
                        }

                        // 看看找到的目标service是否继承自指定service, 允许5层深
                        boolean isChild = false;
                        // With depth 5 the loop tests the class itself and then up to four
                        // superclasses, five classes in all; a deeper ancestor is not found.
                        int depth = 5;
                        for (Class target = claz;
                             target != null && targetService != null && !isChild && depth > 0;
                             target = target.getSuperclass(), depth--) {

                            isChild = target == targetService;
                        }

                        if (isChild) {
                            // The first match in the manifest's service order is returned.
                            return Pair.create(serviceInfo, claz);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        } catch (Throwable e) {
            GtcLogger.LoggerHolder.getInstance().logger.e(XorStringDecoder.decode("").intern(), e);
        }

        // Both values are null when no service matches, when targetService is null, or when the
        // lookup failed.
        return Pair.create(null, null);
    }
}
