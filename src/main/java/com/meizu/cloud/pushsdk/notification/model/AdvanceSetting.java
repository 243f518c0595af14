/*
 * Reads a message's alert options from JSON into a mutable NotifyType, so later code can switch
 * single alerts off before the notification is built.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** How a notification alerts: sound, lights, vibration. */
public class AdvanceSetting {
    private final NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        // Each flag defaults to true, so a message that names none of sound, lights or vibrate
        // alerts in all three ways.
        notifyType = new NotifyType(json.optBoolean("sound", true), json.optBoolean("lights", true),
                json.optBoolean("vibrate", true));
    }

    public NotifyType getNotifyType() { return notifyType; }

    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        /**
         * Package-private, so instances come only from parsing.
         */
        NotifyType(boolean sound, boolean lights, boolean vibrate) {
            this.sound = sound;
            this.lights = lights;
            this.vibrate = vibrate;
        }

        public boolean isSound() { return sound; }
        public void setSound(boolean sound) { this.sound = sound; }
        public boolean isLights() { return lights; }
        public void setLights(boolean lights) { this.lights = lights; }
        public boolean isVibrate() { return vibrate; }
        public void setVibrate(boolean vibrate) { this.vibrate = vibrate; }
    }
}
