// Stand-in for the engine's Dart side: a messenger that runs each channel's
// platform handler for calls sent to it, and records what the platform sends back.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<MethodCall> dartCalls = new ArrayList<>();

    @Override
    public synchronized void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    @Override
    public synchronized void invokeDart(String channel, MethodCall call, MethodChannel.Result result) {
        dartCalls.add(call);
    }

    public synchronized MethodChannel.MethodCallHandler getMessageHandler(String channel) {
        return handlers.get(channel);
    }

    /** The calls the platform side has sent to Dart, in order. */
    public synchronized List<MethodCall> getDartCalls() {
        return new ArrayList<>(dartCalls);
    }
}
