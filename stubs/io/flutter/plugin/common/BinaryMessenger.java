// Stand-in for Flutter's BinaryMessenger: carries method calls, not bytes,
// between the Dart side (send) and the platform handlers set per channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or clears, with null) the platform handler of a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the Dart side: runs the channel's handler, which answers on result. */
    void send(String channel, MethodCall call, MethodChannel.Result result);

    /** A call from the platform to the Dart side of a channel. */
    void invokeDart(String channel, MethodCall call, MethodChannel.Result result);
}
