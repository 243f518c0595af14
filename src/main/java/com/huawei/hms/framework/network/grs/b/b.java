package com.huawei.hms.framework.network.grs.b;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ReportInfoFactory;

/** Short name of ReportInfoFactory.getInstance. */
public final class b {
    public static ReportInfoFactory a(String packageName, GrsBaseInfo baseInfo) {
        return ReportInfoFactory.getInstance(packageName, baseInfo);
    }
}
