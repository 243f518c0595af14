package com.huawei.updatesdk.framework.app.config;

import android.content.Context;

// The update SDK's application context, set when the SDK is first used.
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private Context context;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getStoragePath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }
}
