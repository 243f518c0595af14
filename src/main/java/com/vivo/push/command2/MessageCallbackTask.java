/*
 * Runnable that delivers one clicked notification to the callback held by its SkipActionHandler,
 * along with that handler's context.
 */
package com.vivo.push.command2;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app's callback that a notification was clicked. */
final class MessageCallbackTask implements Runnable {
    private final SkipActionHandler owner;
    private final UPSNotificationMessage message;

    MessageCallbackTask(SkipActionHandler owner, UPSNotificationMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Reads owner.callback when it runs, not when it is built, so it uses whatever callback is
        // set at that moment.
        owner.callback.onNotificationMessageClicked(SkipActionHandler.getContext(owner), message);
    }
}
