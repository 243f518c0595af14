/*
 * Resolves the server address for the update service, choosing between a GRS lookup and an address
 * supplied by the subclass. getServerUrl uses GRS when OtaUpdateConfig has a country code and the
 * default otherwise; a GRS failure or an empty result also falls back to getDefaultUrl.
 * queryServerUrl takes a separate path: it reuses a cached address that is less than a day old,
 * and otherwise runs a UriQueryTask for the country and waits up to one second. Subclasses supply
 * the country code, the default address and the GRS service name.
 */
package com.huawei.updatesdk.b.e;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.serverurl.UriQueryTask;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.support.cache.CacheManager;
import com.huawei.updatesdk.util.log.LogUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerUrlProvider {

    /**
     * Any Throwable raised while building the client or during the lookup is logged and treated
     * the same as an empty result.
     */
    private String getGrsUrl(Context context, String countryCode) {
        String location;
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(countryCode);
            location = new GrsClient(context, grsBaseInfo).synGetGrsUrl(getGrsServiceName(), XorStringDecoder._se_v1("").intern());
        } catch (Throwable th) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(XorStringDecoder._se_v1("").intern());
            stringBuilder.append(th.toString());
            LogUtil.logWarn(tag, stringBuilder.toString());
            location = null;
        }
        if (!TextUtils.isEmpty(location)) {
            StringBuilder logInfo;
            logInfo = new StringBuilder();
            logInfo.append(XorStringDecoder._se_v1("").intern());
            logInfo.append(getUrlPrefix(location));
            LogUtil.logInfo(tag, logInfo.toString());
            return location;
        }
        LogUtil.logInfo(tag, XorStringDecoder._se_v1("").intern());
        return getDefaultUrl(context);
    }

    // Part of the host before the first '.', or null when there is none.
    private String getUrlPrefix(String url) {
        if (url == null) {
            return null;
        }
        try {
            // 46 is the character code of '.'; when the string has no dot, indexOf returns -1,
            // substring throws, and the catch turns this into null.
            return url.substring(0, url.indexOf(46));
        } catch (Exception e) {
            String message = e.toString();
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), message);
            return null;
        }
    }

    /**
     * Returns true only when a fresh query is needed: CountryCheck allows the lookup (a context
     * and a country code are present) and the cached time is at least a day old. When the cache is
     * fresh, it copies the cached value into OtaUpdateConfig before returning false.
     */
    private boolean b(Context context, String countryCode) {
        if (!com.huawei.updatesdk.b.h.CountryCheck.canLookUp(context, countryCode, d())) {
            return false;
        }
        long lastTime = CacheManager.getInstance().getTime(countryCode);
        // 86400000 ms is one day
        if (Math.abs(System.currentTimeMillis() - lastTime) < 86400000L) {
            String cachedValue = CacheManager.getInstance().getValue(countryCode);
            OtaUpdateConfig.getInstance().setUrl(cachedValue);
            return false;
        }
        return true;
    }

    public abstract String getCountryCode();

    public abstract String getDefaultUrl(Context context);

    public abstract String getGrsServiceName();

    public abstract void onServerList(List<String> servers);

    /**
     * Reads the country directly from OtaUpdateConfig rather than through getCountryCode, so a
     * subclass's getCountryCode has no effect here.
     */
    public String getServerUrl(Context context) {
        String countryCode = OtaUpdateConfig.getInstance().getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            LogUtil.logInfo(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return getGrsUrl(context, countryCode);
    }

    /**
     * Without a context in AppConfig, CountryCheck refuses the lookup and the method does nothing.
     */
    public void queryServerUrl() {
        Context context = AppConfig.getInstance().getContext();
        String countryCode = getCountryCode();
        if (b(context, countryCode)) {
            // Locale.ROOT keeps the formatted address independent of the device locale.
            String format = String.format(Locale.ROOT, XorStringDecoder._se_v1("").intern(), new Object[]{countryCode});
            AsyncTask<Void, Void, String> uriQueryTask = new UriQueryTask(format, countryCode);
            uriQueryTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
            try {
                // Waits at most 1000 ms; a timeout, interruption or task failure is logged, the
                // task is left running, and the method returns either way.
                uriQueryTask.get(1000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                String message = XorStringDecoder._se_v1("").intern() + e.toString();
                LogUtil.logError(XorStringDecoder._se_v1("").intern(), message);
            }
        }
    }

    /**
     * Has no default action; UpdateChecker passes it the token from a successful non-silent update
     * check.
     */
    public void onUrlResolved(String value) {
    }

    /**
     * Passed to CountryCheck.canLookUp; AssetServerUrlProvider overrides it to return true.
     */
    public boolean d() {
        return false;
    }
}
