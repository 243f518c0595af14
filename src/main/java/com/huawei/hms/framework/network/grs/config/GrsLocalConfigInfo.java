package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import com.huawei.hms.framework.network.grs.a.a;

/** The GRS cache as the country resolver sees it. */
public class GrsLocalConfigInfo extends a {
    public GrsLocalConfigInfo(Context context) {
        super(context);
    }
}
