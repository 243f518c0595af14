/*
 * A base callback for push results with one empty method per event. The events cover registration
 * and unregistration, tag and alias subscriptions, the push switch status, received strings,
 * booleans and messages, and arriving notifications. A last hook receives the notification
 * builder.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** The app's callback for what the push handlers receive; each event is ignored unless overridden. */
public abstract class AbstractHandler {
    /**
     * A subclass overrides only the events it needs. The others stay empty, so those events are
     * dropped without any effect.
     */
    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onStringReceived(Context context, String value) {
    }

    public void onBooleanReceived(Context context, boolean value) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onThroughMessage(Context context, String message) {
    }

    public void onThroughMessageWithReport(Context context, String message, String report) {
    }

    public void onIntentReceived(Context context, Intent intent) {
    }

    /**
     * Receives the builder object itself, so changes a subclass makes act on that same builder.
     */
    public void customizeBuilder(PushNotificationBuilder builder) {
    }

    public void onNotificationMessage(Context context, MzPushMessage message) {
    }
}
