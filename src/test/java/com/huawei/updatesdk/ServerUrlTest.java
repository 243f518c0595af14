/*
 * Tests how the update client picks its server address: first from a GRS cache entry stored in
 * shared preferences for the configured country, then from a per-country value and save time in
 * CacheManager that AssetServerUrlProvider reads. OtaUpdateConfig is a singleton that keeps the
 * address and country between tests, so the teardown clears both after each test.
 */
package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.updatesdk.b.e.AssetServerUrlProvider;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.support.cache.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The GRS service and key names are hidden (empty) strings: the GRS cache is filled under "" for both.
@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheAddressAndCountry() {
        OtaUpdateConfig.getInstance().setUrl(null);
        OtaUpdateConfig.getInstance().setCountryCode(null);
    }

    @Test
    public void storeAddressComesFromGrsForTheCountryAndFromTheDayCache() {
        AppConfig.getInstance().init(context);
        OtaUpdateConfig.getInstance().setCountryCode("DE");
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        // The preferences key is built the same way the GRS lookup builds it for country DE, so
        // the entry written below is the one the lookup finds.
        String key = info.getGrsParasKey(false, true, context);
        // The expiry is set one minute ahead, so the cached entry is still fresh when the request
        // asks for its address.
        context.getSharedPreferences("grs_services", Context.MODE_PRIVATE).edit()
            .putString(key, "{\"\":{\"\":\"https://store.example\"}}")
            .putString(key + "#expiry", String.valueOf(System.currentTimeMillis() + 60000L)).commit();
        // the update request's address while the store lookup has stored none
        assertEquals("https://store.example", new AppRequestBean("DE").getRequestMethod());

        // A value saved with a save time of now is current, and the assertion below expects
        // queryServerUrl to take it over the GRS entry.
        CacheManager.getInstance().saveValue("DE", "https://cached.example");
        CacheManager.getInstance().saveTime("DE", System.currentTimeMillis());
        new AssetServerUrlProvider().queryServerUrl();
        assertEquals("https://cached.example", OtaUpdateConfig.getInstance().getUrl());
    }
}
