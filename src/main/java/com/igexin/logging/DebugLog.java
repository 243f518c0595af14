/*
 * Writes debug text to Android logcat through private tag-filtered helpers, or to a file-backed
 * Logger through log(). log() runs only when the public enabled flag is set, or when debug mode is
 * on and its expiry time has not passed. On first use it builds the Logger once under a class
 * lock, then prefixes each message with a per-thread timestamp and a separator. The public
 * convenience methods forward to log(), and disableLog and close switch the built Logger off
 * without discarding it.
 */
package com.igexin.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ProcessUtil;
import com.igexin.push.util.PushFileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugLog {
    public static final String EMPTY = "";
    /**
     * When true, the logcat helpers and log() run whatever the debug-mode settings are.
     */
    public static boolean enabled;
    /**
     * Set only from init()'s result, so a failed init is tried again on the next log() call.
     */
    private static boolean initialized;
    /**
     * Tags whose debug and info output is dropped; the warn and error helpers do not consult this
     * list.
     */
    private static final List<String> ignoredTags = new ArrayList();
    private static Logger logger;
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override @SuppressLint("SimpleDateFormat")
        public final DateFormat initialValue() {
            String pattern = XorStringDecoder._se_v1("").intern();
            return new SimpleDateFormat(pattern);
        }

        @SuppressLint({"SimpleDateFormat"})
        private static DateFormat createFormat() {
            String pattern = XorStringDecoder._se_v1("").intern();
            return new SimpleDateFormat(pattern);
        }
    };

    static {
        // Filled once at class load; nothing in this class adds or removes entries afterwards.
        String tag1 = XorStringDecoder._se_v1("").intern();
        ignoredTags.add(tag1);
        String tag2 = XorStringDecoder._se_v1("").intern();
        ignoredTags.add(tag2);
        String tag3 = XorStringDecoder._se_v1("").intern();
        ignoredTags.add(tag3);
    }

    public static void disableLog() {
        Logger currentLogger = logger;
        if (currentLogger != null) {
            currentLogger.enableLog(false);
        }
    }

    private static void logDebug(String tag, String message) {
        // A null tag is skipped just like an ignored one.
        if (!enabled || tag == null || ignoredTags.contains(tag)) {
            return;
        }
        Log.d(tag, message);
    }

    private static void noop() {
    }

    private static void logInfo(String tag, String message) {
        if (!enabled || tag == null || ignoredTags.contains(tag)) {
            return;
        }
        Log.i(tag, message);
    }

    private static void logWarn(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.w(tag, message);
    }

    private static boolean init() {
        // Prefers the cached application context and falls back to InvokeUtil's lookup. If neither
        // yields one, no logger is built and log() stays silent until a later retry succeeds.
        Context context = ProcessUtil.appContext;
        if (context == null) {
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }
        // The log path is the app's external directory, then the package name, then a fixed
        // suffix.
        String path = PushFileStore.getExternalDirPath(context) + context.getPackageName()
                + XorStringDecoder._se_v1("").intern();
        // The logger is built already enabled; disableLog is the only place in this class that
        // turns it off.
        logger = new Logger.Builder().setPath(path).enableLog(true).build();
        return true;
    }

    public static void log(String format, Object... args) {
        // Passes when enabled is true, or when debugMode is on and debugExpireTime is still in the
        // future. For example, with enabled false, debugMode true and an expiry one second in the
        // past, nothing is logged.
        if (!enabled && (!PushConfig.debugMode || PushConfig.debugExpireTime < System.currentTimeMillis())) {
            return;
        }
        // Double-checked so that concurrent first callers run init() only once while it keeps
        // succeeding.
        if (!initialized) {
            synchronized (DebugLog.class) {
                if (!initialized) {
                    initialized = init();
                }
            }
        }
        // Still null when init() failed, for example because no context was available.
        if (logger == null) {
            return;
        }
        // With no args the text is used as is, so a literal '%' in a plain message is not parsed
        // as a format.
        String formatted = args.length > 0 ? String.format(format, args) : format;
        String timestamp = dateFormat.get().format(new Date());
        String separator = XorStringDecoder._se_v1("").intern();
        StringBuilder fullMessage = new StringBuilder(timestamp);
        fullMessage.append(separator).append(formatted);
        String finalMessage = fullMessage.toString();
        logger.log(finalMessage);
    }

    private static void logError(String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag, message);
    }

    private static void logPlain(String tag, String message) {
        Object[] emptyArgs = new Object[0];
        log(tag, emptyArgs);
    }
    public static void logMessage(String message) {
        log(message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void logDebug(String message) {
        log(message);
    }

    public static void logLine(String message) {
        log(message);
    }

    public static void logFormat(String format, Object... args) {
        log(format, args);
    }

    public static void logArgs(String format, Object... args) {
        log(format, args);
    }

    /**
     * Delegates to disableLog; a later log() call finds the same logger instance, still switched
     * off.
     */
    public static void close() {
        disableLog();
    }
}
