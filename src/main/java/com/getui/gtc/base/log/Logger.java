/*
 * Log levels passed on are 2 for d, 4 for w and 5 for e. The setters change formatter and
 * destination fields in place, so each one affects every later log call.
 */
package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.control.PropertyLogController;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.DetailedLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

/**
 * A logger: logcat through a {@link SimpleLogFormatter}, and a file through a {@link PropertyLogController}
 * over a {@link DetailedLogFormatter} and a {@link FileLogDestination}, when the property file enables it.
 */
public class Logger {
    private final SimpleLogFormatter logcatFormatter = new SimpleLogFormatter(new DefaultLogDestination());
    private final FileLogDestination fileDestination;
    private final DetailedLogFormatter fileFormatter;
    private final PropertyLogController fileController;
    /**
     * Turning this off stops only logcat output; file output is decided separately.
     */
    private boolean logcatEnable = true;

    public Logger(Context context) {
        fileDestination = new FileLogDestination(context);
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        fileController = new PropertyLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        fileFormatter.tag = tag;
    }

    public void setFileEnableProperty(String key) {
        fileController.loadConfig(key);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        // Appends to the current name, so each call adds another suffix; the new file keeps the
        // old one's directory.
        fileDestination.fileName += suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setStackOffset(int offset) {
        // Adds to the current depth on both formatters, so two calls with 1 add 2.
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    public void d(String msg) {
        log(2, null, msg, null);
    }

    public void w(String msg) {
        log(4, null, msg, null);
    }

    public void w(Throwable t) {
        log(4, null, null, t);
    }

    public void e(String msg) {
        log(5, null, msg, null);
    }

    public void e(Throwable t) {
        log(5, null, null, t);
    }

    public void e(String msg, Throwable t) {
        log(5, null, msg, t);
    }

    /** Writes to the log file alone, when the property file enables it. */
    public void filelog(int mode, String tag, String msg, Throwable t) {
        // The controller's isLoggable decides per mode and tag before it is handed the call.
        if (fileController.isLoggable(mode, tag)) {
            fileController.log(mode, tag, msg, t);
        }
    }

    private void log(int level, String tag, String msg, Throwable t) {
        if (logcatEnable) {
            logcatFormatter.log(level, tag, msg, t);
        }
        // Checked whether or not logcat is enabled.
        filelog(level, tag, msg, t);
    }
}
