package com.meizu.cloud.pushsdk.notification.model;

/** Whether the message waits until the screen is on. */
public class BrightRemindSetting {
    private final boolean brightRemind;

    public BrightRemindSetting(boolean brightRemind) {
        this.brightRemind = brightRemind;
    }

    public boolean getIsBrightRemind() { return brightRemind; }
}
