/*
 * Appends encoded log lines to a file in a given directory, named from the current time formatted
 * by fileNameFormat plus a fixed suffix. Calls must run in the order openLogFile, then any number
 * of write calls, then close. openLogFile creates the directory and file as needed and opens an
 * appending writer; write encodes each line through LogEncoder and adds a separator; close flushes
 * and releases the writer. Creating a new file triggers pruning, so at most seven files with the
 * suffix remain.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
    private final LogEncoder encoder = new LogEncoder(XorStringDecoder._se_v1("").intern());

    public LogFileWriter() {
    }

    /**
     * Flushing before closing pushes buffered text to disk, and nulling the writer makes later
     * write calls do nothing until openLogFile runs again.
     */
    public void close() throws IOException {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }

    /**
     * Keeps the seven most recently modified files ending in the suffix and deletes the rest; with
     * 10 such files, indices 7 to 9 of the newest-first sort are deleted. When listFiles returns
     * null nothing is touched.
     */
    public void trimOldFiles(File parentDir) {
        File[] files = parentDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.getName().endsWith(XorStringDecoder._se_v1("").intern());
            }
        });
        if (files != null && files.length > 7) {
            Arrays.sort(files, new FileComparator());
            for (int i = 7; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public void openLogFile(String logDir) throws IOException {
        File parentDir = new File(logDir);
        // This throws only when the directory is missing and mkdirs cannot create it.
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            throw new IOException(XorStringDecoder._se_v1("").intern() + logDir + XorStringDecoder._se_v1("").intern());
        }
        String fileDate = this.fileNameFormat.format(new Date());
        File logFile = new File(logDir, fileDate + XorStringDecoder._se_v1("").intern());
        // Pruning runs only right after a new file is created, not on every flush into an existing
        // file.
        if (!logFile.exists()) {
            if (!logFile.createNewFile()) {
                String errorMsg = XorStringDecoder._se_v1("").intern() + fileDate + XorStringDecoder._se_v1("").intern();
                Log.e(XorStringDecoder._se_v1("").intern(), errorMsg);
            } else {
                trimOldFiles(parentDir);
            }
        }
        // Append mode makes repeated flushes into the same file add lines instead of overwriting
        // earlier ones.
        this.writer = new BufferedWriter(new FileWriter(logFile, true));
    }

    public void write(String timestamp, String tag, String message) throws IOException {
        if (this.writer != null) {
            String logMessage = timestamp + tag + XorStringDecoder._se_v1("").intern() + message;
            // getBytes uses the platform default charset, and the file receives the encoder's
            // output rather than the plain text.
            byte[] bytes = logMessage.getBytes();
            this.writer.write(this.encoder.encode(bytes));
            this.writer.write(XorStringDecoder._se_v1("").intern());
        }
    }

    public class FileComparator implements Comparator {
        public FileComparator() {
        }

        /**
         * Sorts newer files first: a positive delta, meaning file1 was modified later, returns -1.
         * Testing the sign of the long difference avoids truncating it to int.
         */
        public int compareByModified(File file1, File file2) {
            long delta = file1.lastModified() - file2.lastModified();
            if (delta > 0) {
                return -1;
            }
            return delta == 0 ? 0 : 1;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByModified((File) lhs, (File) rhs);
        }
    }
}
