package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    // Periodic uploads run in the app's main process only
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
