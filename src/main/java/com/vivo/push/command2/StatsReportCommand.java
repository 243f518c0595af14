/*
 * Stores the width and height carried by a SwitchCommand as two integers in StatsManager, under
 * separate decoded keys.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.util.StatsManager;

/**
 * Stats Report Command
 */
public final class StatsReportCommand extends BaseNotifyHandler {
    public StatsReportCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // The cast requires a SwitchCommand; other command types throw ClassCastException.
        SwitchCommand switchCommand = (SwitchCommand) pushCommand;
        int width = switchCommand.getWidth();
        int height = switchCommand.getHeight();
        StatsManager.getInstance().putInt(XorStringDecoder.decode("").intern(), width);
        StatsManager.getInstance().putInt(XorStringDecoder.decode("").intern(), height);
    }
}
