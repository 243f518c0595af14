package com.huawei.updatesdk.service.appmgr.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.net.task.ComponentFactory;
import com.huawei.updatesdk.serverurl.ServiceTokenCache;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

import lombok.Getter;

// The update query, for the given country (null: any); its fields make the request body.
public class AppRequestBean extends RequestBean {
    @Getter
    private final String countryCode;

    public AppRequestBean(String countryCode) {
        this.countryCode = countryCode;
        setRequestType(ComponentFactory.keyOf(AppResponseBean.class));
    }

    // the update server: the address the server lookup stored, else the one GRS (or the default) gives for the country
    @Override
    public String getRequestMethod() {
        String url = OtaUpdateConfig.getInstance().getUrl();
        return TextUtils.isEmpty(url) ? new ServiceTokenCache().getServerUrl(AppConfig.getInstance().getContext()) : url;
    }
}
