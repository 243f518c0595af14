package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public class ez {
    // Periodic uploads run in the app's main process only
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
