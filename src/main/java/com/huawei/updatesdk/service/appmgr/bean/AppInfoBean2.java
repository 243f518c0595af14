package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.Bean;

// One app's update information.
public class AppInfoBean2 extends Bean {
}
