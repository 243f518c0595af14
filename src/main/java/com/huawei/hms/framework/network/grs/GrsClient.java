/*
 * Resolves a service URL synchronously from three sources tried in turn. First it reads the
 * services JSON cached under the base info's parameter key. If that entry is empty or its stored
 * expiry has passed, it makes a blocking server request. Last, it asks the local-config parser
 * obtained from ReportInfoFactory. Clients made from the same application context share one
 * GrsParasKey, so they share its cache and request manager.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.c.GrsResponseBase;
import com.huawei.hms.framework.network.grs.params.GrsParasKey;
import com.huawei.hms.framework.network.grs.parser.ReportInfoFactory;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

import java.util.Map;
import java.util.WeakHashMap;

/** Public entry of GRS: a service's address from the cache, else from the GRS server, else the local config. */
public class GrsClient {
    /**
     * Keyed weakly by application context, so an entry can be collected once nothing else holds
     * that context.
     */
    private static final Map<Context, GrsParasKey> CONFIGS = new WeakHashMap<>();

    private final GrsParasKey config;

    private final Context context;

    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        ReportInfoFactory.init(this.context, baseInfo);
        synchronized (CONFIGS) {
            // WeakHashMap is not thread-safe, so lookup and insert run under the lock.
            config = CONFIGS.computeIfAbsent(this.context, GrsParasKey::new);
        }
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String parasKey = baseInfo.getGrsParasKey(false, true, context);
        String url = GrsServices.getUrl(config.a().a(parasKey, ""), serviceName, key);
        Long expiry = null;
        try {
            // An empty or non-numeric stored expiry makes Long.valueOf throw and is then treated
            // as null.
            expiry = Long.valueOf(config.a().a(parasKey + com.huawei.hms.framework.network.grs.a.a.EXPIRY, ""));
        } catch (NumberFormatException e) {
            expiry = null;
        }
        if (TextUtils.isEmpty(url) || ExpiryChecker.isExpired(expiry)) {
            ReportPayload payload =
                new ReportPayload(baseInfo, context);
            payload.addItem(serviceName);
            GrsResponseBase response = config.getRequestManager().request(payload, serviceName, config.getReportCache());
            String remote = response == null ? "" : GrsServices.getUrl(response.i(), serviceName, key);
            // An empty server answer keeps the cached URL, even an expired one.
            if (!TextUtils.isEmpty(remote)) {
                url = remote;
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = ReportInfoFactory.init(context, baseInfo).getParser()
                .getValue(context, config, baseInfo, serviceName, key, true);
        }
        return url;
    }
}
