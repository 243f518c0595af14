/*
 * Finds the running process's name, the app's push service class and whether a network is
 * connected. getCurrentProcess matches this pid against the running processes.
 * NetworkManager.resolveClass goes through the one ProcessUtil in SingletonHolder to scan the
 * manifest's services and turns any failure into PushService itself. refreshState reads
 * PushConfig.appContext, not the appContext field here, and writes its result to
 * PushConfig.networkAvailable.
 */
package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.PushService;

/** Process helpers of the push client (only what the callers use). */
public final class ProcessUtil {
    public static Context appContext;

    public static String getCurrentProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when there is no ActivityManager, no process list or no entry with this pid; the
        // package name is returned instead.
        return context.getPackageName();
    }

    /** The app's push service: the manifest's service that extends PushService, else PushService. */
    public Class getServiceClass(Context context) throws PackageManager.NameNotFoundException {
        ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services != null) {
            for (ServiceInfo info : services) {
                try {
                    // A service class that cannot be loaded throws ClassNotFoundException, which
                    // the catch below skips so the scan goes on to the next service.
                    Class<?> cls = Class.forName(info.name);
                    // PushService itself also passes this test, so the first matching service in
                    // manifest order wins, whether it is PushService or a subclass.
                    if (PushService.class.isAssignableFrom(cls)) {
                        return cls;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        // Reached when the manifest lists no services or none of them loads as a PushService.
        return PushService.class;
    }

    public static final class SingletonHolder {
        private static final ProcessUtil INSTANCE = new ProcessUtil();

        public static ProcessUtil getInstance() {
            return INSTANCE;
        }
    }

    public static final class NetworkManager {
        private static final NetworkManager INSTANCE = new NetworkManager();

        public static NetworkManager getInstance() {
            return INSTANCE;
        }

        /** The app's push service class (PushService when it cannot be read). */
        public Class resolveClass(Context context) {
            try {
                // Any exception, including NameNotFoundException from the package lookup, falls
                // back to PushService.
                return SingletonHolder.getInstance().getServiceClass(context);
            } catch (Exception e) {
                return PushService.class;
            }
        }

        /** Reads the network state into PushConfig.networkAvailable. */
        public static void refreshState() {
            Context context = PushConfig.appContext;
            android.net.ConnectivityManager cm = context == null ? null
                    : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // The result is false when the context, the ConnectivityManager or the active network
            // is missing.
            PushConfig.networkAvailable = info != null && info.isConnected();
        }
    }
}
