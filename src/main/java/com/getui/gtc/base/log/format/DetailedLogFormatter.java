/*
 * Formats each log entry as one text block (timestamp, process ID, process name, priority label,
 * composed tag, then the message body) and hands it to a wrapped destination. log builds the
 * prefix and resolves the tag from the argument, the public tag field and a stack frame. It passes
 * the body to buildMessage, which merges any throwable's stack trace, reindents JSON-looking text
 * and appends the caller's class and line. The process name is looked up once in the constructor
 * and reused; tag and stackDepth are public and may be changed between calls.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详细的日志格式器(格式化后的内容包含:时间戳、进程ID、进程名称、日志级别、标签(类名称+方法名称)等)
 */
public final class DetailedLogFormatter implements ILogFormatter {
    /**
     * Created once in the constructor and used to stamp each entry with the time of the log call.
     */
    private SimpleDateFormat dateFormat;
    private ILogDestination destination;

    /**
     * 用户设置的标签(此标签无需带类名称和方法名称, 类名称和方法名称可以由{@link #getCallerTag()}自动生成)
     */
    public String tag = "";

    /**
     * 进程名称
     */
    private String processName = "";

    /**
     * 调用者在调用栈中的索引, 供{@link #getCallerTag()}和{@link #getCallerLocation()}使用
     */
    public int stackDepth = 8;

    /**
     * 构造方法
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.dateFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern(), Locale.getDefault());
        this.destination = LogDestinationWrapper.wrap(destination);
        // context must be non-null, since getApplicationContext is called outside any try and a
        // null context makes the constructor throw.
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * 获取调用者的标签(类名称和方法名称)
     */
    private String getCallerTag() {
        try {
            // stackDepth counts frames from the top of the current thread's stack, so the frame it
            // names depends on how many calls lie between the logging caller and here; an index
            // past the end throws and the catch returns an empty string.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            int index = className.lastIndexOf(XorStringDecoder._se_v1("").intern());
            // The class name is cut after the last match of the decoded separator; with no match
            // lastIndexOf gives -1 and substring(0) keeps the whole name.
            return String.format(XorStringDecoder._se_v1("").intern(), className.substring(index + 1), element.getMethodName());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取进程名称
     */
    private static String getProcessName(Context context) {
        String processName = XorStringDecoder._se_v1("").intern();
        try {
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            // Scans the running processes for the entry whose pid equals this process's; with no
            // match, or if the lookup throws, the decoded default set above is returned.
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Throwable ignored) {}
        return processName;
    }

    /**
     * 构建日志内容
     */
    private String buildMessage(String text, Throwable ex) {
        // With both a message and a throwable, the stack trace follows the message after a decoded
        // separator; with only a throwable, the trace becomes the whole text.
        if (ex != null && text != null) {
            text += XorStringDecoder._se_v1("").intern() + stackTraceToString(ex);
        }

        if (ex != null && text == null) {
            text = stackTraceToString(ex);
        }

        // Null or empty text is replaced by a decoded default, so trim and the prefix checks below
        // never see null.
        text = TextUtils.isEmpty(text) ? XorStringDecoder._se_v1("").intern() : text;
        text = text.trim();
        if (text.startsWith(XorStringDecoder._se_v1("").intern()) && text.endsWith(XorStringDecoder._se_v1("").intern())) {
            // Text whose ends match the decoded markers is reparsed and reprinted with two-space
            // indentation; a parse failure leaves it unchanged.
            try {
                text = new JSONObject(text).toString(2);
            } catch (Throwable ignored) {}
        }

        if (text.startsWith(XorStringDecoder._se_v1("").intern()) && text.endsWith(XorStringDecoder._se_v1("").intern())) {
            try {
                text = new JSONArray(text).toString(2);
            } catch (Throwable ignored) {}
        }

        // getCallerLocation is reached through buildMessage, one frame deeper than getCallerTag,
        // so the same stackDepth index lands on frames one level apart; the location is added only
        // when no throwable was given.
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
            // Joins the short class name plus a decoded suffix with the frame's line number
            // through a decoded format string.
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
    public void log(int priority, String tag, String msg, Throwable tr) {
        StringBuilder builder = new StringBuilder();
        // 时间戳
        builder.append(dateFormat.format(new Date())).append(XorStringDecoder._se_v1("").intern());
        // 进程ID
        builder.append(Process.myPid()).append(XorStringDecoder._se_v1("").intern());
        // 进程名称
        builder.append(this.processName).append(XorStringDecoder._se_v1("").intern());

        // 优先级
        switch (priority) {
            // Priorities 1 to 5 each get their own decoded label; any other value, such as 0 or a
            // negative number, takes the default label.
            case 1:
                builder.append(XorStringDecoder._se_v1("").intern());
                break;
            case 2:
                builder.append(XorStringDecoder._se_v1("").intern());
                break;
            case 3:
                builder.append(XorStringDecoder._se_v1("").intern());
                break;
            case 4:
                builder.append(XorStringDecoder._se_v1("").intern());
                break;
            case 5:
                builder.append(XorStringDecoder._se_v1("").intern());
                break;
            default:
                builder.append(XorStringDecoder._se_v1("").intern());
        }
        builder.append(XorStringDecoder._se_v1("").intern());

        // 日志标签
        String callerTag = getCallerTag();
        // A non-empty tag argument wins over the tag field; if both are empty only the caller tag
        // is written, otherwise the chosen tag and the caller tag are joined by a decoded
        // separator.
        String logTag = TextUtils.isEmpty(tag) ? this.tag : tag;
        builder.append(TextUtils.isEmpty(logTag) ? callerTag : (logTag + XorStringDecoder._se_v1("").intern() + callerTag));
        builder.append(XorStringDecoder._se_v1("").intern());

        // 日志内容
        builder.append(buildMessage(msg, tr));
        msg = builder.toString();

        // The decoded suffix is added only when the entry does not already end with it, so it
        // never appears twice.
        if (!msg.endsWith(XorStringDecoder._se_v1("").intern())) {
            msg += XorStringDecoder._se_v1("").intern();
        }
        // The destination receives the original tag argument, not the composed one; the composed
        // tag appears only inside the message text.
        this.destination.log(priority, tag, msg);
    }
}
