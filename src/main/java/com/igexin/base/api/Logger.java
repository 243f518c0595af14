/*
 * Appends log lines to one file and creates any missing parent folders. A Builder sets the path
 * and whether logging starts on, and enableLog can switch it later from any thread through the
 * volatile flag.
 */
package com.igexin.base.api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends log lines to a file. */
public final class Logger {
    private final String path;
    private volatile boolean enabled;

    private Logger(Builder builder) {
        path = builder.path;
        enabled = builder.enabled;
    }

    public void enableLog(boolean enable) {
        enabled = enable;
    }

    /**
     * Synchronized so lines from several threads never mix inside the file. A null path or
     * disabled logging drops the line, and write failures are ignored.
     */
    public synchronized void log(String line) {
        if (!enabled || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enable) {
            enabled = enable;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
