package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.Bean;

import lombok.Getter;

// One app's update information; its token is the address the SDK keeps for later checks.
public class AppInfoBean extends Bean {
    @Getter
    private String token;
}
