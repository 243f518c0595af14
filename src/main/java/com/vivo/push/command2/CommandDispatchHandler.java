/*
 * Routes an incoming push command to the client app: it first applies side effects for some
 * command types, then forwards the command by intent to the client's package. Types 2002 to 2005
 * report the command's error code and stop when the client is enabled and the code is nonzero, or
 * report 1005 when the client is missing or disabled. Types 2009 and 2011 update the debug flag
 * from the client config. After that, a disabled client gets 1004 reported and receives a
 * heartbeat command in place of the original.
 */
package com.vivo.push.command2;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BasePushTask;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.HeartbeatCommand;
import com.vivo.push.command.IntValueCommand;
import com.vivo.push.dispatch.IntentSender;
import com.vivo.push.model.PushClientInfo;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.BackgroundTask;
import com.vivo.push.util.ErrorCodeUtil;
import com.vivo.push.util.LogUtil;

final class CommandDispatchHandler  extends BasePushTask {
    public CommandDispatchHandler(PushCommand command) {
        super(command);
    }


    @Override public  final  void execute(PushCommand command) {
        Context context = this.context;
        String str_in = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        PushClientInfo clientInfo;
        String pkgName;
        // Without a context or a command nothing can be looked up or sent, so both cases only log
        // and return.
        if (context == null) {
            LogUtil.d(tag, str_in + command + XorStringDecoder._se_v1("").intern());
            return;
        } else if (command == null) {
            LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
            return;
        } else {
            clientInfo = AppStatusUtil.getClientInfo(context);
            int commandType = command.getCommandType();
            switch (commandType) {
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // For an enabled client, a nonzero code from ErrorCodeUtil ends processing so
                    // the command is never forwarded; a zero code falls through to forwarding.
                    if (clientInfo != null && !clientInfo.isDisabled()) {
                        BaseCommand baseCommand = (BaseCommand) command;
                        int errCode = ErrorCodeUtil.getErrorCode(baseCommand);
                        if (errCode != 0) {
                            PushManager.getInstance().reportResult(baseCommand.getAlias(), errCode);
                            return;
                        }
                    } else {
                        // Processing continues after this report, so a disabled client also gets
                        // the 1004 report below, and a missing one is only logged.
                        PushManager.getInstance().reportResult(((BaseCommand) command).getAlias(), 1005);
                    }
                    break;
                case 2009:
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                    // The extra work runs only when debug ends up on: notify the manager, start
                    // two background tasks, and clear push config if push is disabled.
                    if (LogUtil.isDebug()) {
                        PushManager.getInstance().onDebugEnabled();
                        BackgroundTask tt1 = new BackgroundTask();
                        tt1.init(this.context, XorStringDecoder._se_v1("").intern());
                        tt1.start();
                        BackgroundTask tt2 = new BackgroundTask();
                        tt2.init(this.context, XorStringDecoder._se_v1("").intern());
                        tt2.start();
                        if (!PushManager.getInstance().isPushEnabled()) {
                            ClientConfigManagerImpl.getInstance(this.context).clearPush();
                        }
                    }
                    break;
                case 2011:
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context)
                            .isDebug(((IntValueCommand) command).getValue()));
                    break;
            }

            // Command types not listed in the switch come straight here.
            if (clientInfo == null) {
                LogUtil.d(tag, str_in + command + XorStringDecoder._se_v1("").intern());
            } else {
                pkgName = clientInfo.getPackageName();
                if (clientInfo.isDisabled()) {
                    // An exception from the cast or the report is only printed, so the heartbeat
                    // replacement and the send still happen.
                    try {
                        PushManager.getInstance().reportResult(((BaseCommand) command).getAlias(), 1004);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The disabled client is sent a heartbeat in place of the original command.
                    command = new HeartbeatCommand();
                    LogUtil.d(tag, str_in + command + XorStringDecoder._se_v1("").intern());
                }

                IntentSender.sendAction(this.context, pkgName, command);
            }

        }
    }



}
