package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

/** ReportPayload under its short names: a() context, b() base info, a(item) add, c() JSON. */
public class c extends ReportPayload {
    public c(GrsBaseInfo baseInfo, Context context) {
        super(baseInfo, context);
    }

    public Context a() {
        return getContext();
    }

    public GrsBaseInfo b() {
        return getBaseInfo();
    }

    public void a(String item) {
        addItem(item);
    }

    public String c() {
        return buildJson();
    }
}
