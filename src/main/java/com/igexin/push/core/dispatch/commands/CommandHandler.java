/*
 * Parses the String payload of a cmd 26 packet as JSON and hands the packet and the JSON to four
 * command handlers in a fixed order. The list of handlers is static and shared, and it is built on
 * first use.
 */
package com.igexin.push.core.dispatch.commands;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.ExtendedPacket;

import org.json.JSONObject;

// cmd 26 (ExtendedPacket): the server's JSON command, handed to each command handler (each checks its own key)
public class CommandHandler extends BaseAction {
    private static CommandHandler[] commands;

    public boolean handle(Object message, JSONObject json) {
        if (commands == null) {
            commands = new CommandHandler[]{new FeedbackCommand(), new ResultCommand(), new StatusCommand(), new DeviceTokenCommand()};
        }
        // Every handler sees every command and their results are ignored, so a handled command
        // still returns true.
        for (CommandHandler command : commands) {
            command.handle(message, json);
        }
        return true;
    }

    @Override
    public boolean handle(Object message) {
        if (!(message instanceof ExtendedPacket) || !(((ExtendedPacket) message).payload instanceof String)) {
            return false;
        }
        try {
            // Malformed JSON throws here; the error is logged and the packet is reported as not
            // handled.
            return handle(message, new JSONObject((String) ((ExtendedPacket) message).payload));
        } catch (Exception e) {
            DebugLog.log(e.toString());
            return false;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isBlocking() {
        return false;
    }
}
