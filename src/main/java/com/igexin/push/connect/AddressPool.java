package com.igexin.push.connect;

/** The address list in use; the connector marks the end of each connect round on it. */
public class AddressPool {
    public volatile long lastRoundTime;
    public volatile int rounds;

    public void onFinish() {
        rounds++;
        lastRoundTime = System.currentTimeMillis();
    }
}
