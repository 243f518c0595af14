package com.huawei.hms.support.log;

import com.huawei.hms.base.log.a;

public class HMSLog {
    private static final a LOGGER = new a();

    public static void i(String tag, String msg) {
        LOGGER.a(4, tag, msg);
    }

    public static void w(String tag, String msg) {
        LOGGER.a(5, tag, msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.a(6, tag, msg);
    }
}
