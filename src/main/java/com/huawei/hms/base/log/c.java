package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class c {
    // Caller's file name
    public String g;
    // Log level
    public int d;
    // Caller's line number
    public int i;
    // Message text
    public final StringBuilder a = new StringBuilder();
    // Process id
    public int h;
    // Index of the caller's frame in the stack trace
    public int j;
    // Sub tag
    public String c = XorStringDecoder.decode("").intern();
    // Thread id
    public long f = 0L;
    // Creation time in milliseconds
    public long e = 0L;
    // Tag
    public String b;

    public c(int stackDepth, String tag, int level, String subTag) {
        this.j = stackDepth;
        this.b = tag;
        this.d = level;
        if (subTag != null) {
            this.c = subTag;
        }
        b();
    }

    public static String a(int i) {
        switch (i) {
            case 3:
                return XorStringDecoder.decode("").intern();
            case 4:
                return XorStringDecoder.decode("").intern();
            case 5:
                return XorStringDecoder.decode("").intern();
            case 6:
                return XorStringDecoder.decode("").intern();
            default:
                return String.valueOf(i);
        }
    }

    public <T> c a(T content) {
        this.a.append(content);
        return this;
    }

    public c a(Throwable t) {
        a(Character.valueOf('\n')).a(Log.getStackTraceString(t));
        return this;
    }

    public String a() {
        return a(new StringBuilder()).toString();
    }

    public final StringBuilder a(StringBuilder builder) {
        builder.append(' ');
        builder.append(this.a.toString());
        return builder;
    }

    public final c b() {
        this.e = System.currentTimeMillis();
        Thread current = Thread.currentThread();
        this.f = current.getId();
        this.h = android.os.Process.myPid();
        StackTraceElement[] stackTraceElements = current.getStackTrace();
        if (stackTraceElements.length > this.j) {
            StackTraceElement element = stackTraceElements[this.j];
            this.g = element.getFileName();
            this.i = element.getLineNumber();
        }
        return this;
    }

    public final StringBuilder b(StringBuilder builder) {
        String pattern = XorStringDecoder.decode("").intern();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        builder.append('[');
        builder.append(formatter.format(Long.valueOf(this.e)));
        builder.append(' ').append(a(this.d));
        builder.append('/').append(this.c);
        builder.append('/').append(this.b);
        builder.append(' ').append(this.h);
        builder.append(':').append(this.f);
        builder.append(' ').append(this.g);
        builder.append(':').append(this.i);
        builder.append(']');
        return builder;
    }

    public String c() {
        return b(new StringBuilder()).toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        b(builder);
        a(builder);
        return builder.toString();
    }
}
