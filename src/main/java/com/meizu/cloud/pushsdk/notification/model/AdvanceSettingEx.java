/*
 * Holds the title of the sound a notification plays; the title can be replaced after construction
 * through its setter.
 */
package com.meizu.cloud.pushsdk.notification.model;

/** The named sound a notification plays. */
public class AdvanceSettingEx {
    private String soundTitle;

    public AdvanceSettingEx(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getSoundTitle() { return soundTitle; }
    public void setSoundTitle(String soundTitle) { this.soundTitle = soundTitle; }
}
