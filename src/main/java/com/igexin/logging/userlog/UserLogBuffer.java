/*
 * Buffers user log text until an IUserLoggerInterface is set, then replays it. With a logger,
 * log() first drains the buffer and then passes the new text on with a prefix. Without one, text
 * plus a separator accumulates up to a 5120-character cap, and once that cap is reached a fixed
 * notice may be appended instead. flushBuffer splits the held text on the separator, logs each
 * line with a prefix, then clears the buffer.
 */
package com.igexin.logging.userlog;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class UserLogBuffer implements UserLogSink {
    public static final String EMPTY = "";
    private IUserLoggerInterface logger;
    private final StringBuffer buffer = new StringBuffer();

    private void flushBuffer() {
        // An empty buffer makes flushing a no-op.
        if (buffer.length() > 0) {
            String bufferContent = buffer.toString();
            String lineSeparator = XorStringDecoder._se_v1("").intern();
            boolean hasSeparator = bufferContent.contains(lineSeparator);
            String linePrefix = XorStringDecoder._se_v1("").intern();
            if (hasSeparator) {
                // Each separator-ended entry becomes its own call to the user logger.
                for (String line : buffer.toString().split(lineSeparator)) {
                    IUserLoggerInterface userLogger = logger;
                    if (userLogger != null) {
                        String loggedLine = linePrefix.concat(String.valueOf(line));
                        userLogger.log(loggedLine);
                    }
                }
            } else {
                StringBuilder logMessage = new StringBuilder(linePrefix);
                logMessage.append(buffer.toString());
                String logText = logMessage.toString();
                // Both callers check the logger before reaching here, so it is non-null on this
                // branch.
                logger.log(logText);
            }
            // Clearing after replay stops the same lines from being sent again on the next flush.
            buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {
        IUserLoggerInterface userLogger = logger;
        if (userLogger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setLogger(IUserLoggerInterface aLogger) {
        // A null argument is ignored, so an already installed logger stays in place.
        if (aLogger != null) {
            logger = aLogger;
        }
    }

    @Override
    public final void log(String text) {
        IUserLoggerInterface userLogger = logger;
        if (userLogger != null) {
            // Draining first keeps earlier buffered lines ahead of the new text.
            flushBuffer();
            IUserLoggerInterface loggerInterface = logger;
            String textValue = String.valueOf(text);
            String prefix = XorStringDecoder._se_v1("").intern();
            String preparedText = prefix.concat(textValue);
            loggerInterface.log(preparedText);
            return;
        }
        // Without a logger, text is held back while the buffer stays under 5120 characters.
        int total = buffer.length() + text.length();
        String separator = XorStringDecoder._se_v1("").intern();
        if (total < 5120) {
            buffer.append(text).append(separator);
            return;
        }
        boolean conditionOne = buffer.length() <= 5120;
        // The notice is added only when the buffer holds 4986 to 5120 characters. For example,
        // 5000 held plus a 200-character text is 5200, which is not under the cap, and 5000 + 135
        // > 5120, so the notice is appended. With 4000 held and a 2000-character text, the text is
        // dropped with no notice.
        boolean conditionTwo = buffer.length() + 135 > 5120;
        if (!conditionOne || !conditionTwo) {
            return;
        }

        Object generatedMessage = XorStringDecoder._se_v1("").intern();
        buffer.append(generatedMessage).append(separator);
    }

    @Override
    public final void bufferLine(String text) {
        // Always buffers, even when a logger is set, and applies the same cap and notice rule as
        // log() uses without a logger.
        int total = buffer.length() + text.length();
        String separator = XorStringDecoder._se_v1("").intern();
        if (total < 5120) {
            buffer.append(text).append(separator);
            return;
        }
        if (buffer.length() <= 5120 && buffer.length() + 135 > 5120) {
            String message = XorStringDecoder._se_v1("").intern();
            buffer.append(message).append(separator);
        }
    }
}
