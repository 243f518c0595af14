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
import com.huawei.updatesdk.task.TaskManager;

public class f {
    private static com.huawei.updatesdk.service.otaupdate.b a;

    public static class a implements RequestCallback {
        private boolean a;

        public a(boolean silent) {
            this.a = silent;
        }

        @Override
        public void onResult(RequestBean request, Bean bean) {
        }

        @Override
        public void onComplete(RequestBean request, Bean bean) {
            if (f.a() != null) {
                if (bean instanceof AppResponseBean) {
                    AppResponseBean appResponseBean = (AppResponseBean) bean;
                    if (!appResponseBean.isSuccess()) {
                        f.a().b(bean.getResponseCode());
                        return;
                    }
                    AppInfoBean appInfo = appResponseBean.getAppInfo();
                    if (appInfo == null) {
                        f.a().a(bean.getResponseCode());
                        return;
                    }
                    if (!this.a) {
                        CacheFactory.forKey(XorStringDecoder._se_v1("").intern()).onUrlResolved(appInfo.getToken());
                    }
                    f.a().a(appInfo);
                    return;
                }
                f.a().a(bean.getResponseCode());
            }
        }
    }

    public static com.huawei.updatesdk.service.otaupdate.b a() {
        return a;
    }

    public static void a(boolean silent) {
        TaskManager.newTask(new AppRequestBean(silent
                ? OtaUpdateConfig.getInstance().getCountryCode() : null), new a(silent));
    }

    public static void a(com.huawei.updatesdk.service.otaupdate.b callback) {
        a = callback;
    }
}
