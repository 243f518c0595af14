package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.updatesdk.b.d.f;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.serverurl.CacheFactory;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean2;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.support.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The GRS service and key names are hidden (empty) strings: the GRS cache is filled under "" for both.
@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeAddressComesFromGrsForTheCountryAndFromTheDayCache() {
        AppConfig.getInstance().init(context);
        OtaUpdateConfig.getInstance().setCountryCode("DE");
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        String key = info.getGrsParasKey(false, true, context);
        context.getSharedPreferences("grs_services", Context.MODE_PRIVATE).edit()
            .putString(key, "{\"\":{\"\":\"https://store.example\"}}")
            .putString(key + "#expiry", String.valueOf(System.currentTimeMillis() + 60000L)).commit();
        assertEquals("https://store.example", CacheFactory.forKey("store").b(context));

        CacheManager.getInstance().saveValue("DE", "https://cached.example");
        CacheManager.getInstance().saveTime("DE", System.currentTimeMillis());
        new com.huawei.updatesdk.b.e.b().c();
        assertEquals("https://cached.example", OtaUpdateConfig.getInstance().getUrl());
    }

    @Test
    public void updateCheckWithoutNetworkTellsTheListenerItFailed() throws Exception {
        AppConfig.getInstance().init(context);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
        List<String> heard = new ArrayList<>();
        f.a(new com.huawei.updatesdk.service.otaupdate.b() {
            public void a(int code) {
                heard.add("none " + code);
            }

            public void b(int code) {
                heard.add("failed " + code);
            }

            public void a(AppInfoBean2 info) {
                heard.add("update");
            }
        });
        f.a(true);
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failed 3]", heard.toString());
    }
}
