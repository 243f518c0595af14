package com.getui.gtc.base.util;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;

/** Process helpers. */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** True in the app's main process (the one named as the package), once the context is known. */
    public static boolean isMainProcess() {
        return GtcProvider.context() != null
                && GtcProvider.context().getPackageName().equals(Application.getProcessName());
    }
}
