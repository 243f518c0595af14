/*
 * Builds a tag and a message for each log call and passes both to a wrapped destination, with no
 * time or process prefix. The tag joins the argument, or the public tag field when the argument is
 * empty, with the class and method of the stack frame chosen by stackDepth. The message merges any
 * throwable's stack trace, reprints JSON-looking text indented, and appends the caller's class and
 * line when no throwable is given.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.util.LogDestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简单的日志格式器(日志标签带调用方法, 日志内容带代码位置)
 */
public final class SimpleLogFormatter implements ILogFormatter {
    private ILogDestination destination;

    /**
     * 用户设置的标签(此标签无需带类名称和方法名称, 类名称和方法名称可以由{@link #getCallerTag()}自动生成)
     */
    public String tag = "";

    /**
     * 调用者在调用栈中的索引, 供{@link #getCallerTag()}和{@link #getCallerLocation()}使用
     */
    public int stackDepth = 8;

    /**
     * 构造方法(使用默认日志输出)
     */
    public SimpleLogFormatter() {
        // Chains to the other constructor with a DefaultLogDestination, so the no-argument form
        // still goes through the wrapper.
        this(new DefaultLogDestination());
    }

    /**
     * 构造方法(自定义日志输出)
     */
    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = LogDestinationWrapper.wrap(destination);
    }

    /**
     * 获取调用者的标签(类名称和方法名称)
     */
    private String getCallerTag() {
        try {
            // The index counts from the top of the stack; log calls this directly while
            // getCallerLocation is reached through buildMessage, so one index names frames one
            // level apart. An out-of-range index is caught and yields an empty tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            int index = className.lastIndexOf(XorStringDecoder._se_v1("").intern());
            return String.format(XorStringDecoder._se_v1("").intern(), className.substring(index + 1), element.getMethodName());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 构建日志内容
     */
    private String buildMessage(String text, Throwable ex) {
        // A throwable's trace is appended after a decoded separator, or stands alone when the
        // message is null.
        if (ex != null && text != null) {
            text += XorStringDecoder._se_v1("").intern() + stackTraceToString(ex);
        }

        if (ex != null && text == null) {
            text = stackTraceToString(ex);
        }

        // Empty or null text becomes a decoded default before trimming, so the checks below never
        // see null.
        text = TextUtils.isEmpty(text) ? XorStringDecoder._se_v1("").intern() : text;
        text = text.trim();
        if (text.startsWith(XorStringDecoder._se_v1("").intern()) && text.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                text = new JSONObject(text).toString(2);
            } catch (Throwable ignored) {}
        }

        // Array-shaped text is reprinted with two-space indentation; invalid JSON is caught and
        // kept as written.
        if (text.startsWith(XorStringDecoder._se_v1("").intern()) && text.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                text = new JSONArray(text).toString(2);
            } catch (Throwable ignored) {}
        }

        String location = getCallerLocation();
        if (ex == null) {
            text += XorStringDecoder._se_v1("").intern() + location;
        }
        return text;
    }

    /**
     * 获取堆栈异常中的异常日志消息
     */
    private static String stackTraceToString(Throwable ex) {
        if (ex == null) {
            return "";
        }

        Throwable t = ex;
        while (t != null) {
            t = t.getCause();
        }

        // printStackTrace writes the trace with its causes into a byte buffer, which toString
        // decodes with the platform default charset.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(bos, false);
        ex.printStackTrace(writer);
        writer.flush();
        return bos.toString();
    }

    /**
     * 获取调用者的代码位置
     */
    private String getCallerLocation() {
        try {
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            int index = className.lastIndexOf(XorStringDecoder._se_v1("").intern());
            return String.format(XorStringDecoder._se_v1("").intern(), className.substring(index + 1) + XorStringDecoder._se_v1("").intern(), element.getLineNumber());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 输出日志(调用者使用的标签未必就不带"类名称.方法名称", 这里再输出一次)
     * @see ILogDestination
     */
    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // 日志标签
        String callerTag = getCallerTag();
        tag = TextUtils.isEmpty(tag) ? this.tag : tag;
        // Here the composed tag replaces the argument and is what the destination receives; with
        // an empty argument and an empty field only the caller tag remains.
        tag = TextUtils.isEmpty(tag) ? callerTag : tag + XorStringDecoder._se_v1("").intern() + callerTag;

        // 日志内容
        message = buildMessage(message, t);

        // 调用log destination, 结束任务
        this.destination.log(priority, tag, message);
    }
}
