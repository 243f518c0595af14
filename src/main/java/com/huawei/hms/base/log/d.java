package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class d implements b {
    public b a;

    @Override
    public void a(String formattedRecord, int level, String tag, String content) {
        Log.println(level, XorStringDecoder.decode("").intern() + tag, content);
        b next = this.a;
        if (next != null) {
            next.a(formattedRecord, level, tag, content);
        }
    }

    @Override
    public void a(Context context, String appName) {
        b next = this.a;
        if (next != null) {
            next.a(context, appName);
        }
    }
}
