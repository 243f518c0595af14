package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.handler.RequestContext;

/** GRS storage under its short names: a = read, b = write. */
public class c extends RequestContext {
    public c(Context context, String fileName) {
        super(context, fileName);
    }

    public String a(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void b(String key, String value) {
        putString(key, value);
    }
}
