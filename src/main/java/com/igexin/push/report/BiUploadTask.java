/*
 * Uploads stored report history. readHistory reads the saved text through PushFileStore and, when
 * any exists, submits its bytes to the BI upload URL as a SignedHttpTask on the shared scheduler.
 */
package com.igexin.push.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.http.StatUploadHandler;
import com.igexin.push.net.http.SignedHttpTask;
import com.igexin.push.util.PushFileStore;

final class BiUploadTask extends OneShotTask {

    private final BiReportScheduler owner;

    BiUploadTask(BiReportScheduler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void readHistory() {
       try {
           String history = PushFileStore.readHistory();
           if(!TextUtils.isEmpty(history)){
               StatUploadHandler handler = new StatUploadHandler(SDKUrlConfig.getBiUploadServiceUrl(), history.getBytes());
               AlarmTaskScheduler.getInstance().submit(new SignedHttpTask(handler), false, true);
           }

       }catch (Throwable e){
           // Any Throwable from reading, building or submitting is logged here and not rethrown to
           // the caller.
           DebugLog.log(XorStringDecoder._se_v1("").intern() + e.toString());
       }
    }
}
