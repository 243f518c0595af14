/*
 * Resolves a service URL from stored values and, when none is found or the stored timestamp counts
 * as expired, records the request in a report store and asks the request manager for fresh data.
 * The constructor only keeps what getServiceUrl later reads. The caller picks between blocking for
 * the network result and starting an asynchronous request while the stored URL is returned at
 * once.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.c.GrsResponseBase;
import com.huawei.hms.framework.network.grs.c.ServicesMerger;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

import org.json.JSONException;

/**
 * GRS URL query processor
 */
public class GrsUrlQuery {

    /**
     * Supplies the stored lookups, the report store and the request manager that getServiceUrl
     * works through.
     */
    private a cache;

    private Context context;

    private GrsBaseInfo baseInfo;

    /**
     * Initialize the context.
     *
     * @param context  context
     * @param cache    GRS local cache information.
     * @param baseInfo GRS base information
     */
    public GrsUrlQuery(Context context, a cache, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
        this.cache = cache;
    }

    /**
     * Query URLs and return them.
     *
     * @param isSync synchronous query URL
     * @return the service URL
     */
    public String getServiceUrl(boolean isSync) {
        // Both keys are decoded at runtime and reused for the stored lookup and for reading a
        // fresh response.
        String serviceName = XorStringDecoder._se_v1("").intern();
        String urlKey = XorStringDecoder._se_v1("").intern();
        String url = com.huawei.hms.framework.network.grs.GrsServices.getUrl(cache.a().a(XorStringDecoder._se_v1("").intern(), "")
                , serviceName, urlKey);

        String tag = XorStringDecoder._se_v1("").intern();
        String info = XorStringDecoder._se_v1("").intern() + url;
        Logger.i(tag, info);

        String lastCacheTime = cache.a().a(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // time stays 0 when the stored value is empty, fails the pattern or cannot be parsed, and
        // that 0 goes to the expiry check.
        long time = 0L;
        if (!TextUtils.isEmpty(lastCacheTime) && lastCacheTime.matches(XorStringDecoder._se_v1("").intern())) {
            try {
                time = Long.parseLong(lastCacheTime);
            } catch (NumberFormatException e) {
                Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
            }
        }
        // A refresh starts when no URL was found or the time is judged expired; otherwise the
        // stored URL is returned untouched.
        if (TextUtils.isEmpty(url) || com.huawei.hms.framework.network.grs.util.ExpiryChecker.isExpired(Long.valueOf(time))) {
            ReportPayload payload =
                    new ReportPayload(baseInfo, context);
            payload.addItem(serviceName);
            c reportCache = cache.getReportCache();
            if (reportCache != null) {
                String reportKey = XorStringDecoder._se_v1("").intern();
                String oldJsonArr = reportCache.a(reportKey, "");
                String newJsonArr = null;
                try {
                    // On a JSON error newJsonArr stays null, so the previously stored array is
                    // kept unchanged.
                    newJsonArr = ServicesMerger.merge(oldJsonArr, payload.buildJson());
                } catch (JSONException e) {
                    Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(newJsonArr)) {
                    reportCache.b(reportKey, newJsonArr);
                }
            }
            if (isSync) {
                // This call blocks; a null response leaves url as the stored value, which may be
                // empty.
                GrsResponseBase value = cache.getRequestManager().request(payload, serviceName, reportCache);
                if (value != null) {
                    url = com.huawei.hms.framework.network.grs.GrsServices.getUrl(value.i(), serviceName, urlKey);
                }

                Logger.i(tag, XorStringDecoder._se_v1("").intern() + url);

            } else {
                Logger.i(tag, XorStringDecoder._se_v1("").intern());
                // The stored url returns immediately, so a caller can get an empty or expired
                // value while this request runs.
                cache.getRequestManager().requestAsync(payload, null, serviceName, reportCache);

            }
        }
        return url;
    }
}
