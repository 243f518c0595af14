/*
 * Logs this app's package name and then asks the PackageReporter instance for this context to
 * report; the command argument is not read.
 */
package com.vivo.push.command2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;

final class PackageReportTask extends BaseNotifyHandler {
    public PackageReportTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        com.vivo.push.util.LogUtil.d(XorStringDecoder._se_v1("").intern(), new StringBuilder(XorStringDecoder._se_v1("").intern()).append(this.context.getPackageName()).toString());
        com.vivo.push.util.PackageReporter.getInstance(this.context).report();
    }
}
