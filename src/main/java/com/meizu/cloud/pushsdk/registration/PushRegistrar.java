/*
 * Holds one Tracker for the whole process in static state; it is built lazily from an Emitter and
 * shared by every caller. getPushService and register both create it with double-checked locking
 * on the class. register also passes an HTTP client and a callback into the Emitter and installs a
 * connectivity receiver that flushes the Tracker when the network returns. Whichever method runs
 * first decides how the Emitter is set up, because later calls reuse the existing instance.
 */
package com.meizu.cloud.pushsdk.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.registration.emitter.BufferOption;
import com.meizu.cloud.pushsdk.registration.emitter.Emitter;
import com.meizu.cloud.pushsdk.registration.emitter.RequestCallback;
import com.meizu.cloud.pushsdk.registration.emitter.impl.EmitterImpl;
import com.meizu.cloud.pushsdk.registration.tracker.Subject;
import com.meizu.cloud.pushsdk.registration.tracker.Tracker;
import com.meizu.cloud.pushsdk.registration.tracker.impl.TrackerImpl;
import com.meizu.cloud.pushsdk.registration.utils.LogLevel;
import com.meizu.cloud.pushsdk.registration.utils.Logger;
import com.meizu.cloud.pushsdk.registration.utils.NetworkUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushRegistrar {
    /**
     * Set once by whichever factory method runs first and returned by both methods from then on.
     */
    private static Tracker baseRegistration;
    /**
     * Non-null once a receiver has been registered, which stops a second one from being added.
     */
    private static BroadcastReceiver connectivityReceiver = null;

    /**
     * Creates the Tracker without a client or callback if it does not exist yet. With updateDevice
     * true, every call replaces the Tracker's Subject with a fresh one built from the context,
     * even if the Tracker already existed.
     */
    public static Tracker getPushService(final Context context, boolean updateDevice) {
        if (baseRegistration == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a Tracker.
            synchronized (PushRegistrar.class) {
                if (baseRegistration == null) {
                    Emitter baseManager = createBaseService(context, null, null);
                    baseRegistration = createService(baseManager, null, context);
                }
            }
        }
        DebugLogger.i(XorStringDecoder.decode("").intern(),
                XorStringDecoder.decode("").intern() + updateDevice);
        if (updateDevice) {
            Subject config = createConfig(context);
            baseRegistration.setSubject(config);
        }
        return baseRegistration;
    }

    /**
     * If the Tracker already exists, pushWindow and registerStatus are ignored and no receiver is
     * registered here.
     */
    public static Tracker register(Context context, HttpClient pushWindow, RequestCallback registerStatus){
        if (baseRegistration == null) {
            synchronized (PushRegistrar.class) {
                if (baseRegistration == null) {
                    Emitter baseManager = createBaseService(context, pushWindow, registerStatus);
                    Tracker apiManager = createService(baseManager, null, context);
                    baseRegistration = apiManager;
                    registerReceiver(context, apiManager);
                }
            }
        }
        return baseRegistration;
    }

    /**
     * Both callers pass a null Subject; the package code path is given to the builder as the
     * environment path, with verbose logging, base64 off and four threads.
     */
    private static Tracker createService(Emitter baseManager, Subject registerConfig, Context context) {
        String envPath = context.getPackageCodePath();
        String namespace = XorStringDecoder.decode("").intern();
        Tracker.Builder apiBuilder = new Tracker.Builder(baseManager, namespace, envPath, context, TrackerImpl.class)
                .logLevel(LogLevel.VERBOSE)
                .base64(Boolean.FALSE)
                .subject(registerConfig)
                .threadCount(0x4);
        return new TrackerImpl(apiBuilder);
    }

    private static Subject createConfig(Context context) {
        return new Subject.Builder()
                .context(context)
                .build();
    }

    /**
     * Chooses between two fixed environment strings depending on MzSystemUtils.isOverseas, logs
     * the choice, and returns it as the Emitter builder's first argument.
     */
    private static String getEnvironment() {
        String environment;
        if (MzSystemUtils.isOverseas()) {
            environment = XorStringDecoder.decode("").intern();
        }else {
            environment = XorStringDecoder.decode("").intern();
        }
        String log = XorStringDecoder.decode("").intern() + environment;
        DebugLogger.e(XorStringDecoder.decode("").intern(), log);
        return environment;
    }

    // Flushes the tracker whenever the device comes back online
    private static void registerReceiver(final Context context, final Tracker client) {
        if (connectivityReceiver != null) {
            return;
        }
        // The receiver keeps a reference to the Tracker it was given and flushes that same
        // instance on every broadcast that arrives while the device is online; broadcasts that
        // arrive while offline are ignored.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (NetworkUtils.isOnline(receiverContext)) {
                    Object[] args = {XorStringDecoder.decode("").intern()};
                    Logger.log(XorStringDecoder.decode("").intern(),
                            XorStringDecoder.decode("").intern(), args);
                    client.flush();
                }
            }
        };
        context.registerReceiver(connectivityReceiver, new IntentFilter(XorStringDecoder.decode("").intern()));
    }

    /**
     * The client and callback are null when called from getPushService. The send limit is taken
     * from the same buffer option's code, so changing the option also changes the limit.
     */
    private static Emitter createBaseService(Context context, HttpClient pushWindow, RequestCallback registerStatus) {
        Emitter baseServiceBuilder = new EmitterImpl(
                new Emitter.Builder(getEnvironment(), context, EmitterImpl.class)
                        .callback(registerStatus)
                        .client(pushWindow)
                        .mode(0x1)
                        .option(BufferOption.DEFAULT_GROUP)
                        .sendLimit(BufferOption.DEFAULT_GROUP.getCode())
                        .tick(0x2));
        return baseServiceBuilder;
    }
}
