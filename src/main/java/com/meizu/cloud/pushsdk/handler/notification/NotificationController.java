package com.meizu.cloud.pushsdk.handler.notification;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Keeps the ids of the notifications shown and not yet cancelled. */
public class NotificationController {
    private final Set<Integer> shown = new CopyOnWriteArraySet<>();

    public void report(int notifyId) {
        shown.add(notifyId);
    }

    public void cancelNotification(int notifyId) {
        shown.remove(notifyId);
    }
}
