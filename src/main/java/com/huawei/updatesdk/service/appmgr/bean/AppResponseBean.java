package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.Bean;

// Answer to the update query.
public class AppResponseBean extends Bean {
}
