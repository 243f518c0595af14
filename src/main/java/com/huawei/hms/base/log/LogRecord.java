/*
 * One log entry. The constructor captures the time, thread, process and the caller's file and
 * line, and append builds the message. The header and body are combined into the final text,
 * either by toString or by LogAdapter joining getHeader and getBody.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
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

    public LogRecord(int stackDepth, String tag, int level, String subTag) {
        this.j = stackDepth;
        this.b = tag;
        this.d = level;
        // A null subTag keeps the default value.
        if (subTag != null) {
            this.c = subTag;
        }
        // Called here so that the time and caller reflect when the record was created, not when it
        // is printed.
        fillCallerInfo();
    }

    public static String getLevelName(int i) {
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
                // Levels outside 3 to 6 print as their number, so 2 gives "2".
                return String.valueOf(i);
        }
    }

    /**
     * Receives any content whose static type is not Throwable, and a null String appends "null".
     */
    public <T> LogRecord append(T content) {
        this.a.append(content);
        return this;
    }

    public LogRecord append(Throwable t) {
        // The line break is added even when t is null, so a record built through createRecord
        // without a throwable still ends its message with one.
        append(Character.valueOf('\n')).append(Log.getStackTraceString(t));
        return this;
    }

    public String getBody() {
        return appendBody(new StringBuilder()).toString();
    }

    public final StringBuilder appendBody(StringBuilder builder) {
        // The leading space separates the body from the header's closing bracket.
        builder.append(' ');
        builder.append(this.a.toString());
        return builder;
    }

    public final LogRecord fillCallerInfo() {
        this.e = System.currentTimeMillis();
        Thread current = Thread.currentThread();
        this.f = current.getId();
        this.h = android.os.Process.myPid();
        StackTraceElement[] stackTraceElements = current.getStackTrace();
        // Guards against short stacks, in which case the file and line stay null and 0.
        if (stackTraceElements.length > this.j) {
            StackTraceElement element = stackTraceElements[this.j];
            this.g = element.getFileName();
            this.i = element.getLineNumber();
        }
        return this;
    }

    public final StringBuilder appendHeader(StringBuilder builder) {
        String pattern = XorStringDecoder.decode("").intern();
        // A fresh formatter in the default locale is built on every call to format the creation
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        // Layout: [time level/subTag/tag pid:threadId file:line].
        builder.append('[');
        builder.append(formatter.format(Long.valueOf(this.e)));
        builder.append(' ').append(getLevelName(this.d));
        builder.append('/').append(this.c);
        builder.append('/').append(this.b);
        builder.append(' ').append(this.h);
        builder.append(':').append(this.f);
        builder.append(' ').append(this.g);
        builder.append(':').append(this.i);
        builder.append(']');
        return builder;
    }

    public String getHeader() {
        return appendHeader(new StringBuilder()).toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        appendBody(builder);
        return builder.toString();
    }
}
