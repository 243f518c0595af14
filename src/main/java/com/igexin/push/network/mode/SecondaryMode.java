package com.igexin.push.network.mode;

/** The scheduler's run mode without wake-up alarms: due tasks run when the device is awake. */
public final class SecondaryMode extends PrimaryMode {
    @Override
    public boolean usesAlarms() {
        return false;
    }
}
