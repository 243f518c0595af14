package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Device data the DIM config fills: app packages by name, ROM values, and the receiver of scan results. */
public final class DeviceInfo {
    public static final Map<String, String> appPackageMap = new ConcurrentHashMap<>();
    public static final Map<String, String> romCache = new ConcurrentHashMap<>();
    public static volatile long lastScanTime;

    public static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastScanTime = System.currentTimeMillis();
        }
    };

    private DeviceInfo() {
    }
}
