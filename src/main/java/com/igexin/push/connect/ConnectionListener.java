package com.igexin.push.connect;

/** Told the outcome of a test connect to one address (ConnectConfig.ConnectResult.success or failure). */
public interface ConnectionListener {
    void onResult(int result, ConnectAddress address);
}
