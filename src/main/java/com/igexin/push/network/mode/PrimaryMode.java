package com.igexin.push.network.mode;

/** The scheduler's run mode that wakes the device with alarms for due tasks. */
public class PrimaryMode {
    public boolean usesAlarms() {
        return true;
    }
}
