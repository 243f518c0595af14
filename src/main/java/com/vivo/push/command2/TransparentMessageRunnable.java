/*
 * Runnable that hands one pass-through message to the callback of its TransparentMessageCommand,
 * with that command's context.
 */
package com.vivo.push.command2;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app's callback. */
final class TransparentMessageRunnable implements Runnable {
    private final TransparentMessageCommand owner;
    private final UnvarnishedMessage message;

    TransparentMessageRunnable(TransparentMessageCommand owner, UnvarnishedMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // The callback is read from the owner when this runs, so a callback set after construction
        // is the one called.
        owner.callback.onTransmissionMessage(TransparentMessageCommand.getContext(owner), message);
    }
}
