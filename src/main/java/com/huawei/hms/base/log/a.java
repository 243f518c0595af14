package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class a {
    public static final b c = new d();
    // Minimum level that gets logged
    public int a = 4;
    // Tag written into every record header
    public String b;

    public final c a(int level, String subTag, String content, Throwable tr) {
        c record = new c(8, this.b, level, subTag);
        record.a(content);
        record.a(tr);
        return record;
    }

    public void a(int level, String subTag, String content) {
        if (a(level)) {
            c record = a(level, subTag, content, null);
            c.a(record.c() + record.a(), level, subTag, content);
        }
    }

    public void a(Context context, int level, String tag) {
        this.a = level;
        this.b = tag;
        c.a(context, XorStringDecoder.decode("").intern());
    }

    public void a(String subTag, String content) {
        c record = a(4, subTag, content, null);
        c.a(record.c() + "\n" + record.a(), 4, subTag, content);
    }

    public boolean a(int level) {
        return level >= this.a;
    }

    public void b(int level, String subTag, String content, Throwable tr) {
        if (a(level)) {
            c record = a(level, subTag, content, tr);
            c.a(record.c() + record.a(), level, subTag, content + "\n" + Log.getStackTraceString(tr));
        }
    }
}
