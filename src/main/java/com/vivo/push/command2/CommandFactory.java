/*
 * Maps wire type numbers to command classes, and commands to the tasks that handle them. An
 * incoming intent goes through readCommand, which builds an empty command from the KEY_COMMAND
 * extra and fills it from the extras; PushReceiver then asks createTask for its handler. Outgoing
 * commands all get a CommandDispatchHandler from createSendTask. A new command type needs a case
 * in createCommand and, if received commands of that type are handled, one in createTask.
 */
package com.vivo.push.command2;

import android.content.Intent;
import android.os.Bundle;
import com.vivo.push.BasePushTask;
import com.vivo.push.PushCommand;
import com.vivo.push.command.*;

/** Type number to command, and command to the task that handles it. */
public final class CommandFactory {
    private CommandFactory() {
    }

    public static PushCommand createCommand(int type) {
        // Each call makes a new, unfilled command, and unknown types give null. Paired types share
        // a class and pass a flag: 2002 builds AliasCommand with true, 2003 with false.
        switch (type) {
            case 0: return new EmptyCommand();
            case 101: return new PingCommand();
            case 2001: return new HeartbeatCommand();
            case 2002: case 2003: return new AliasCommand(type == 2002, null, null);
            case 2004: case 2005: return new StringListCommand(type == 2004, null, null);
            case 2006: case 2007: return new TokenCommand(type == 2006, null);
            case 2008: return new SingleAliasCommand();
            case 2011: return new IntValueCommand();
            case 2012: return new MapCommand();
            case 2013: return new NotifyCommand();
            case 2016: return new SwitchCommand();
            case 3: return new PassThroughCommand();
            case 4: return new NotificationItemCommand();
            case 5: return new com.vivo.push.command.NotificationCommand();
            case 6: return new PlainCommand();
            case 7: return new PushSettingCommand();
            case 8: return new TopicListCommand();
            case 9: return new SimpleCommand();
            // ListCommand and AppMessageCommand take the type number itself, which here is 10 and
            // 11.
            case 10: return new ListCommand(type);
            case 11: return new AppMessageCommand(type);
            case 12: return new CounterCommand();
            case 20: return new TimeCommand();
            default: return null;
        }
    }

    /** The command an intent carries, or null when its type is unknown. */
    public static PushCommand readCommand(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing KEY_COMMAND reads as -1, which no case matches, so the result is null, as for
        // an intent with no extras.
        PushCommand command = extras == null ? null : createCommand(extras.getInt(PushCommand.KEY_COMMAND, -1));
        if (command != null) {
            command.readFrom(extras);
        }
        return command;
    }

    /** The handler of a command received from the push service, or null when none handles it. */
    public static BasePushTask createTask(PushCommand command) {
        // Only types 3, 4, 5, 6, 10, 12, 20 and 2016 have handlers; any other received command,
        // for example 2008, gets null, and PushReceiver logs and drops it.
        switch (command.getCommandType()) {
            case 3: return new TransparentMessageCommand(command);
            case 4: return new com.vivo.push.command2.NotificationCommand(command);
            case 5: return new SkipActionHandler(command);
            case 6: return new PackageReportTask(command);
            case 10: return new TopicSyncTask(command);
            case 12: return new ComponentToggler(command);
            case 20: return new RepealNotifyHandler(command);
            case 2016: return new StatsReportCommand(command);
            default: return null;
        }
    }

    /** The task that sends a client command to the push service. */
    public static BasePushTask createSendTask(PushCommand command) {
        // Every outgoing command uses the same handler class, whatever its type.
        return new CommandDispatchHandler(command);
    }
}
