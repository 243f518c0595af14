package com.huawei.hms.framework.network.grs.params;

import android.content.Context;

import com.huawei.hms.framework.network.grs.config.GrsLocalConfigInfo;

/** The GRS cache as the local config parser sees it. */
public class GrsParasKey extends GrsLocalConfigInfo {
    public GrsParasKey(Context context) {
        super(context);
    }
}
