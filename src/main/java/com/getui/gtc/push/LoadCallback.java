package com.getui.gtc.push;

/** Told whether the push SDK loaded. */
public interface LoadCallback {
    void onLoadResult(boolean success);
}
