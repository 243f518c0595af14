/*
 * Runs an app update check as a TaskManager task and routes the server's answer to one static
 * UpdateCheckListener. check builds an AppRequestBean, which carries the configured country code
 * only for silent checks, together with a ResponseCallback. When the task completes, onComplete
 * inspects the response and calls exactly one of onCheckFailed, onNoUpdate or onUpdateFound. The
 * listener is read only when the answer arrives, so it must be set before the task completes; if
 * none is set, the result is dropped.
 */
package com.huawei.updatesdk.b.d;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.framework.core.net.bean.Bean;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.framework.core.net.bean.RequestCallback;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.serverurl.CacheFactory;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckListener;
import com.huawei.updatesdk.task.TaskManager;

public class UpdateChecker {
    /**
     * Shared by every check; a later setListener also redirects the results of checks that are
     * still running.
     */
    private static UpdateCheckListener listener;

    public static class ResponseCallback implements RequestCallback {
        /**
         * Copied from check; when true, the returned token is not forwarded to the cache provider.
         */
        private boolean silent;

        public ResponseCallback(boolean silent) {
            this.silent = silent;
        }

        /**
         * Intentionally empty: all handling happens in onComplete, after the task has finished.
         */
        @Override
        public void onResult(RequestBean request, Bean bean) {
        }

        @Override
        public void onComplete(RequestBean request, Bean bean) {
            // Outcomes in order: a non-AppResponseBean gives onNoUpdate; a non-zero response code
            // gives onCheckFailed; success without app info gives onNoUpdate; anything else gives
            // onUpdateFound.
            if (UpdateChecker.getListener() != null) {
                if (bean instanceof AppResponseBean) {
                    AppResponseBean appResponseBean = (AppResponseBean) bean;
                    if (!appResponseBean.isSuccess()) {
                        UpdateChecker.getListener().onCheckFailed(bean.getResponseCode());
                        return;
                    }
                    AppInfoBean appInfo = appResponseBean.getAppInfo();
                    if (appInfo == null) {
                        UpdateChecker.getListener().onNoUpdate(bean.getResponseCode());
                        return;
                    }
                    // Only non-silent checks pass the token to the provider's onUrlResolved;
                    // silent checks still hand the app info to the listener.
                    if (!this.silent) {
                        CacheFactory.forKey(XorStringDecoder._se_v1("").intern()).onUrlResolved(appInfo.getToken());
                    }
                    UpdateChecker.getListener().onUpdateFound(appInfo);
                    return;
                }
                UpdateChecker.getListener().onNoUpdate(bean.getResponseCode());
            }
        }
    }

    public static UpdateCheckListener getListener() {
        return listener;
    }

    /**
     * Example: check(true) sends OtaUpdateConfig's country code, while check(false) sends null in
     * its place.
     */
    public static void check(boolean silent) {
        TaskManager.newTask(new AppRequestBean(silent
                ? OtaUpdateConfig.getInstance().getCountryCode() : null), new ResponseCallback(silent));
    }

    public static void setListener(UpdateCheckListener callback) {
        listener = callback;
    }
}
