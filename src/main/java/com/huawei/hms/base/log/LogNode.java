/*
 * Log output target: receives both the formatted and the raw form of a record, and is initialized
 * with a context and an app name.
 */
package com.huawei.hms.base.log;

import android.content.Context;

public interface LogNode {
    void println(String formattedRecord, int level, String tag, String content);

    void init(Context context, String appName);
}
