package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.executor.ThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements Logger {
    private long flushDelaySeconds = 60L;
    private int maxBufferSize = 10;
    private boolean debugEnabled = false;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
    private final List<LogEntry> buffer = Collections.synchronizedList(new ArrayList());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String logDir;
    private final LogFileWriter fileLogger;
    private final String processId;
    private ThreadPoolExecutor executor;

    /**
     * Adds a log entry to the buffer.
     * If an error occurs during addition, it logs the error message.
     *
     * @param entry the LogEntry to be added
     */
    private void addEntry(LogEntry entry) {
        try {
            buffer.add(entry);
        } catch (Exception e) {
            String str = XorStringDecoder._se_v1("").intern() + e.getMessage();
            Log.e(XorStringDecoder._se_v1("").intern(), str);
        }
    }

    public BufferedLogger() {
        this.logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + XorStringDecoder._se_v1("").intern();
        this.fileLogger = new LogFileWriter();
        this.processId = String.valueOf(android.os.Process.myPid());
        this.executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                new ThreadFactoryBuilder().setNameFormat(XorStringDecoder._se_v1("").intern()).build());
        this.executor.allowCoreThreadTimeOut(true);
    }

    private void scheduleFlush() {
        if (this.buffer.size() == 0) {
            this.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    BufferedLogger.this.flush(true);
                }
            }, this.flushDelaySeconds * 1000);
        }
    }

    private void flushIfFull() {
        if (this.buffer.size() == this.maxBufferSize) {
            flush(true);
        }
    }

    /**
     * Sets the directory for log files.
     *
     * @param logDir the directory path to set for log files.
     */
    @Override
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * Sets whether debug logging is enabled.
     *
     * @param enabled true to enable debug logging, false to disable it.
     */
    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Writes the buffered entries to the log file and empties the buffer.
     *
     * @param immediate if true, the work runs on the background executor; otherwise on the calling thread.
     */
    @Override
    public void flush(boolean immediate) {
        Runnable runnable = new Runnable() {
            public void run() {
                List<LogEntry> bufferCopy;

                synchronized (BufferedLogger.this.buffer) {
                    BufferedLogger.this.mainHandler.removeCallbacksAndMessages(null);
                    bufferCopy = new ArrayList<>(BufferedLogger.this.buffer);
                    BufferedLogger.this.buffer.clear();
                }
                try {
                    BufferedLogger.this.fileLogger.openLogFile(BufferedLogger.this.logDir);
                    for (LogEntry entry : bufferCopy) {
                        BufferedLogger.this.fileLogger.write(entry.line, entry.tag, entry.message);
                    }
                } catch (Exception e) {
                } catch (Throwable th) {
                    try {
                        BufferedLogger.this.fileLogger.close();
                    } catch (Exception e2) {
                    }
                    throw th;
                }
                try {
                    BufferedLogger.this.fileLogger.close();
                } catch (Exception e3) {
                }
            }
        };
        if (immediate) {
            ThreadPoolExecutor threadPoolExecutor = this.executor;
            if (threadPoolExecutor != null) {
                threadPoolExecutor.execute(runnable);
                return;
            }
        }
        runnable.run();
    }

    /**
     * Returns whether debug logging is enabled.
     *
     * @return true if debug logging is enabled, false otherwise.
     */
    @Override
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Logs a debug message with a specified tag.
     * If debug logging is enabled, the message is written to logcat.
     * The message is then added to a buffer for further processing.
     *
     * @param tag     The tag associated with the log message.
     * @param message The debug message to log.
     */
    @Override
    public void debug(String tag, String message) {
        if (this.debugEnabled) {
            Log.d(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    /**
     * Logs an error message with a throwable.
     *
     * @param tag The tag associated with the log message.
     * @param message The error message.
     * @param throwable The throwable that caused the error.
     */
    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (this.debugEnabled) {
            Log.e(tag, message, throwable);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag,
                    message + XorStringDecoder._se_v1("").intern() + Log.getStackTraceString(throwable)));
            flushIfFull();
        }
    }

    /**
     * Logs an error message with a specified tag; it also goes to logcat when debug is enabled.
     *
     * @param tag     The tag associated with the error log message.
     * @param message The error message to log.
     */
    @Override
    public void logError(String tag, String message) {
        if (this.debugEnabled) {
            Log.e(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    /**
     * Logs an informational message with a specified tag; it also goes to logcat when debug is enabled.
     *
     * @param tag The tag associated with the log message.
     * @param message The informational message to be logged.
     */
    @Override
    public void info(String tag, String message) {
        if (this.debugEnabled) {
            Log.i(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    /**
     * Logs a warning message with a specified tag; it also goes to logcat when debug is enabled.
     *
     * @param tag The tag associated with the warning message.
     * @param message The warning message to log.
     */
    @Override
    public void warn(String tag, String message) {
        if (this.debugEnabled) {
            Log.w(tag, message);
        }
        synchronized (this.buffer) {
            scheduleFlush();
            addEntry(new LogEntry(XorStringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    public class LogEntry {
        public final String message;
        public final String line;
        public final String tag;

        // The line holds the time, process id, thread id and level.
        public LogEntry(String level, String tag, String message) {
            StringBuilder sb = new StringBuilder();
            sb.append(BufferedLogger.this.timeFormat.format(new Date()));
            String intern = XorStringDecoder._se_v1("").intern();
            sb.append(intern);
            sb.append(BufferedLogger.this.processId);
            sb.append("");
            sb.append(Thread.currentThread().getId());
            sb.append(intern);
            sb.append(level);
            sb.append("");
            this.line = sb.toString();
            this.tag = tag;
            this.message = message;
        }
    }
}
