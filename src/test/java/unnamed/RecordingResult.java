/*
 * A MethodChannel.Result that keeps the last success value, the last error message or a
 * not-implemented flag. It counts every answer, so a test can check how many answers a plugin
 * gave.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Records how a plugin answered a call. */
final class RecordingResult implements MethodChannel.Result {
    Object value;
    String error;
    boolean notImplemented;
    int answers;

    @Override
    public void success(Object result) {
        value = result;
        answers++;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        error = errorMessage;
        answers++;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answers++;
    }
}
