/*
 * Forwards messages to one shared LogAdapter with the levels 4, 5 and 6 for info, warning and
 * error, the same numbers android.util.Log uses for INFO, WARN and ERROR.
 */
package com.huawei.hms.support.log;

import com.huawei.hms.base.log.LogAdapter;

public class HMSLog {
    private static final LogAdapter LOGGER = new LogAdapter();

    public static void i(String tag, String msg) {
        LOGGER.log(4, tag, msg);
    }

    public static void w(String tag, String msg) {
        LOGGER.log(5, tag, msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.log(6, tag, msg);
    }
}
