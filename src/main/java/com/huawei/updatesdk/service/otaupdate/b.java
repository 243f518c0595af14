package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;

/** The app's listener of an update check: a(code) no update, b(code) failed, a(info) an update is there. */
public interface b {
    void a(int responseCode);

    void b(int responseCode);

    void a(AppInfoBean appInfo);
}
