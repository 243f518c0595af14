/*
 * Runnable that forwards one alias-and-tag add result to the callback and context of its
 * BaseNotifyHandler, keeping the arguments so the call can run later.
 */
package com.vivo.push.command2;

import java.util.List;

/** Tells the app's callback which aliases and tags were added. */
final class PrimaryTopicCallback implements Runnable {
    private final BaseNotifyHandler owner;
    private final int code;
    private final List<String> aliases;
    private final List<String> tags;
    private final String label;

    PrimaryTopicCallback(BaseNotifyHandler owner, int code, List<String> aliases, List<String> tags, String label) {
        this.owner = owner;
        this.code = code;
        this.aliases = aliases;
        this.tags = tags;
        this.label = label;
    }

    @Override
    public void run() {
        // The owner's callback and context are read when this runs, so they must be set by then.
        owner.callback.onAliasTagAdded(owner.context, code, aliases, tags, label);
    }
}
