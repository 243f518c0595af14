package com.huawei.hms.base.log;

import android.content.Context;

public interface b {
    void a(String formattedRecord, int level, String tag, String content);

    void a(Context context, String appName);
}
