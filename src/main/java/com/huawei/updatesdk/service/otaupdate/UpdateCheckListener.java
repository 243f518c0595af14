package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;

/** The app's listener of an update check. */
public interface UpdateCheckListener {
    void onNoUpdate(int responseCode);

    void onCheckFailed(int responseCode);

    void onUpdateFound(AppInfoBean appInfo);
}
