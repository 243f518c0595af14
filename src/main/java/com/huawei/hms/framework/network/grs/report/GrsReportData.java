/*
 * Report record built on its analytics base class; each new instance starts with the same two
 * fixed key-value pairs, stored through the inherited put.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * 上报Grs网络数据
 */
public class GrsReportData extends HianalyticsBaseData {

    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {

        put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
        put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
    }
}
