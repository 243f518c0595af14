/*
 * Filters log calls by level, wraps each one in a LogRecord with a header and caller details, and
 * hands the text to a node chain. logNode is static, so every adapter writes to the same
 * LogcatNode.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class LogAdapter {
    public static final LogNode logNode = new LogcatNode();
    // Minimum level that gets logged
    public int minLevel = 4;
    // Tag written into every record header
    public String tag;

    public final LogRecord createRecord(int level, String subTag, String content, Throwable tr) {
        // Stack index 8 selects the frame whose file and line LogRecord stores, so adding a call
        // between the caller and this method shifts which frame that is.
        LogRecord record = new LogRecord(8, this.tag, level, subTag);
        record.append(content);
        record.append(tr);
        return record;
    }

    public void log(int level, String subTag, String content) {
        if (isLoggable(level)) {
            LogRecord record = createRecord(level, subTag, content, null);
            // The node receives the formatted text and, separately, the raw content.
            logNode.println(record.getHeader() + record.getBody(), level, subTag, content);
        }
    }

    public void init(Context context, int level, String tag) {
        this.minLevel = level;
        this.tag = tag;
        // Only the node chain is initialized here, and minLevel and tag affect only records
        // created afterwards.
        logNode.init(context, XorStringDecoder.decode("").intern());
    }

    public void logUnfiltered(String subTag, String content) {
        // Skips isLoggable, so it prints at level 4 even when minLevel is higher.
        LogRecord record = createRecord(4, subTag, content, null);
        logNode.println(record.getHeader() + "\n" + record.getBody(), 4, subTag, content);
    }

    public boolean isLoggable(int level) {
        return level >= this.minLevel;
    }

    public void log(int level, String subTag, String content, Throwable tr) {
        if (isLoggable(level)) {
            LogRecord record = createRecord(level, subTag, content, tr);
            // The raw content passed on carries the stack trace after a line break, matching the
            // record body.
            logNode.println(record.getHeader() + record.getBody(), level, subTag, content + "\n" + Log.getStackTraceString(tr));
        }
    }
}
