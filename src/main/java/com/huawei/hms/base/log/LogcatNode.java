/*
 * First node of the output chain. It prints the raw content to Logcat under a prefixed tag, then
 * passes the call on to next if one is set. init does nothing beyond forwarding.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class LogcatNode implements LogNode {
    public LogNode next;

    @Override
    public void println(String formattedRecord, int level, String tag, String content) {
        // The formatted record is not printed here, and only next receives it.
        Log.println(level, XorStringDecoder.decode("").intern() + tag, content);
        LogNode next = this.next;
        if (next != null) {
            next.println(formattedRecord, level, tag, content);
        }
    }

    @Override
    public void init(Context context, String appName) {
        LogNode next = this.next;
        if (next != null) {
            next.init(context, appName);
        }
    }
}
