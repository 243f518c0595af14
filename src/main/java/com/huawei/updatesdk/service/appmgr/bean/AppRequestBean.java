package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.net.task.ComponentFactory;

import lombok.Getter;

// The update query, for the given country (null: any).
public class AppRequestBean extends RequestBean {
    @Getter
    private final String countryCode;

    public AppRequestBean(String countryCode) {
        this.countryCode = countryCode;
        setRequestType(ComponentFactory.keyOf(AppResponseBean.class));
    }
}
