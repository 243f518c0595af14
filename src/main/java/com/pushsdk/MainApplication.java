/*
 * Starts several push and update SDKs once per process, in a fixed order, before any Activity is
 * created.
 */
package com.pushsdk;

import android.app.Application;

/** The app's Application, named in the manifest. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.vivo.push.PushManager.getInstance().initialize(this);
        // Starts the push service explicitly, using the application as its context.
        startService(new android.content.Intent(this, com.igexin.sdk.PushService.class));
        com.meizu.cloud.pushsdk.logging.LogManager.getInstance().init(this);
        // Stores the application context in the BetaConstants singleton for code that reads it
        // later.
        com.tencent.bugly.beta.global.BetaConstants.instance.context = this;
        unnamed.ConfigInstance.initialize(this);
    }
}
