package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

// the core's channel to the app: server commands reach the app as broadcasts to its own package
public class ConnectionSession {
    private static final ConnectionSession instance = new ConnectionSession();

    public static ConnectionSession getInstance() {
        return instance;
    }

    public static Intent createBroadcastIntent() {
        Intent intent = new Intent();
        intent.setPackage(PushConfig.appContext.getPackageName());
        return intent;
    }

    public void sendBundle(Bundle bundle) {
        Intent intent = createBroadcastIntent();
        intent.putExtras(bundle);
        PushConfig.appContext.sendBroadcast(intent);
    }

    // a server status (StatusCommand) or result (ResultCommand) for one task, handed to the app
    public void handleStatus(String taskId, String status) {
        send("status", taskId, status);
    }

    public void handleResult(String taskId, String result) {
        send("result", taskId, result);
    }

    private void send(String kind, String taskId, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString(kind, value);
        sendBundle(bundle);
    }

    // the session with the server: the app learns when it starts (with the client id) and ends
    public void startSession() {
        send("session", PushConfig.clientId, "online");
    }

    public void reset() {
        send("session", PushConfig.clientId, "offline");
    }

    // the answer to an app command, by its serial number: an error code (empty: sent)
    public void sendMessage(String serial, String code) {
        send("message", serial, code);
    }

    public void sendAck(String serial, String code) {
        send("ack", serial, code);
    }

    public void sendReport(String serial, String code) {
        send("report", serial, code);
    }

    // a push's payload for the app: task id, message id, payload, extra
    public void dispatchMessage(String taskId, String messageId, String payload, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("messageId", messageId);
        bundle.putString("payload", payload);
        bundle.putString("extra", extra);
        sendBundle(bundle);
    }
}
