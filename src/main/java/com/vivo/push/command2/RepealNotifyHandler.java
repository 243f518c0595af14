/*
 * Withdraws a previously shown notification named by a time command. When the push manager has
 * signature checking on, the command's time text and signature are first verified against the
 * app's signing key. On failure, a 1021 map command is sent back holding the message id and, if
 * available, the app id, and the notification is left alone. Otherwise the notification is
 * repealed by id, the outcome is logged, and a 1031 message event is reported on success.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.TimeCommand;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PackageUtil;

import java.util.HashMap;

final class RepealNotifyHandler extends BaseNotifyHandler {


    public RepealNotifyHandler(PushCommand command) {
        super(command);

    }

    @Override
    public final void execute(PushCommand command) {
        TimeCommand command2 = (TimeCommand) command;
        boolean isNotificationMessage = PushManager.getInstance().isSignCheckEnabled();
        String tag = XorStringDecoder._se_v1("").intern();
        if (isNotificationMessage) {
            java.security.PublicKey pkgName = PackageUtil.getSignKey(this.context);
            // verifySignature comes from BaseNotifyHandler; a mismatch returns before any
            // notification is touched.
            if (!this.verifySignature(pkgName, command2.getTimeText(), command2.getSign())) {
                LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                MapCommand sendErrCommand = new MapCommand(1021L);
                HashMap<String, String> params = new HashMap<String, String>();
                String level = String.valueOf(command2.getMessageId());
                String levelKey = XorStringDecoder._se_v1("").intern();
                params.put(levelKey, level);

                String packageName = this.context.getPackageName();
                // The package name is replaced by the app id from PackageUtil, and an empty result
                // is left out of the params.
                packageName = PackageUtil.getAppId(this.context, packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    String packageInfoKey = XorStringDecoder._se_v1("").intern();
                    params.put(packageInfoKey, packageName);
                }

                sendErrCommand.setParams(params);
                PushManager.getInstance().sendCommand(sendErrCommand);
                return;
            }
        }

        // getTime serves as the notification id, and the returned flag picks the success or
        // failure path below.
        boolean isSuc = NotifyAdapterUtil.repealNotifyById(this.context, command2.getTime());

        LogUtil.d(tag, XorStringDecoder._se_v1("").intern() + command2.getTime() +
                XorStringDecoder._se_v1("").intern() + isSuc);

        if (isSuc) {
            LogUtil.infoWithContext(this.context, XorStringDecoder._se_v1("").intern() + command2.getTime());
            EventReporter.reportMessageEvent(this.context, command2.getTime(),
                    1031L);
            return;
        } else {
            // On failure, the outcome goes both to the tag log and to the error log with context,
            // and no event is reported.
            LogUtil.d(tag, XorStringDecoder._se_v1("").intern() + command2.getTime());
            LogUtil.errorWithContext(this.context,
                    XorStringDecoder._se_v1("").intern() + command2.getTime());
        }


    }
}
