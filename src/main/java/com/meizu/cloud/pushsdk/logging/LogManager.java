/*
 * Gives the process one shared Logger that forwards every call to the delegate held by
 * DelegateHolder, which is a BufferedLogger created on first use. getInstance must come first;
 * init or initWithPath then sets debug output from the app's debuggable flag and chooses the log
 * directory once. Before init runs, logging still works, using BufferedLogger's own default
 * directory and with debug output off.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LogManager extends DelegateHolder<Logger> implements Logger {
    private static LogManager instance;
    private boolean initialized = false;

    private LogManager(Logger delegate) {
        super(delegate);
    }

    // Ensure only one logger instance exists
    public static LogManager getInstance() {
        // The inner null check, done under the class lock, stops two threads that both saw null
        // from each creating an instance.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(new BufferedLogger());
                }
            }
        }
        return instance;
    }

    // Initialize with default log path
    public void init(Context context) {
        initWithPath(context, null);
    }

    // Initialize logger with context and custom log path, or use default
    public void initWithPath(Context context, String logDir) {
        // Only the first call takes effect; later calls are ignored, even when they pass a
        // different context or directory.
        if (initialized) return;
        initialized = true;

        // Debug logging follows the app's debuggable flag
        boolean isDebugMode = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setDebugEnabled(isDebugMode);

        // Set default log path
        String customLogDir = logDir;
        if (customLogDir == null) {
            // From Android Q onward the default directory sits under
            // MzSystemUtils.getDocumentsPath; earlier versions use the external storage root. In
            // both cases the path ends with a fixed segment and the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                customLogDir = MzSystemUtils.getDocumentsPath(context) + XorStringDecoder._se_v1("").intern() +
                        context.getPackageName();
            } else {
                customLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() + 
                        XorStringDecoder._se_v1("").intern() + context.getPackageName();
            }
        }
        setLogDir(customLogDir);
    }

    // Delegate methods for logging functionality

    @Override
    public void setLogDir(String logDir) {
        // Like every Logger method below, this calls getDelegate() each time, so calls go to
        // whichever delegate the holder currently returns.
        getDelegate().setLogDir(logDir);
    }

    @Override
    public void debug(String tag, String message) {
        getDelegate().debug(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable e) {
        getDelegate().error(tag, message, e);
    }

    @Override
    public void flush(boolean force) {
        // The flag passes through unchanged; for BufferedLogger, true moves the file write onto
        // its background executor.
        getDelegate().flush(force);
    }

    @Override
    public boolean isDebugEnabled() {
        return getDelegate().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message) {
        getDelegate().info(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        getDelegate().setDebugEnabled(enabled);
    }

    @Override
    public void warn(String tag, String message) {
        getDelegate().warn(tag, message);
    }

    @Override
    public void logError(String tag, String message) {
        getDelegate().logError(tag, message);
    }
}
