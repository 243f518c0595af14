/*
 * Checks how GrsClient answers synGetGrsUrl from the grs_services shared preferences. The cache
 * holds a JSON map from service to key to URL under the info's parameter key, and an expiry time
 * in milliseconds under that key plus "#expiry". A fresh entry answers key ROOT of service update,
 * and an unknown key gives null. An entry that has already expired still gives its URL. A 503
 * response handed to GrsRequestDispatcher leaves a valid ExpiryCache entry under the info's key.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.processor.GrsRequestDispatcher;
import com.huawei.hms.framework.network.grs.processor.GrsResponse;
import com.huawei.hms.framework.network.grs.report.ReportPayload;
import com.huawei.hms.framework.network.grs.util.ExpiryCache;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The cluster config, the trust store and the response keys are hidden (empty) strings, so no server address is
// known and no body parses: a lookup is answered from the cache that a successful response fills.
@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the cache straight into the preferences and returns the key; commit writes
     * synchronously, so a GrsClient built next sees the values.
     */
    private String cache(GrsBaseInfo info, long expiry) {
        String key = info.getGrsParasKey(false, true, context);
        context.getSharedPreferences("grs_services", Context.MODE_PRIVATE).edit()
            .putString(key, "{\"update\":{\"ROOT\":\"https://update.example\"}}")
            .putString(key + "#expiry", String.valueOf(expiry)).commit();
        return key;
    }

    @Test
    public void urlComesFromTheCacheAndStaysWhenTheServerGivesNothing() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        cache(info, System.currentTimeMillis() + 60000L);
        assertEquals("https://update.example", new GrsClient(context, info).synGetGrsUrl("update", "ROOT"));
        assertNull(new GrsClient(context, info).synGetGrsUrl("update", "OTHER"));

        GrsBaseInfo other = new GrsBaseInfo();
        other.setSerCountry("FR");
        // The expiry lies one second in the past, so this entry is stale, yet the lookup below
        // still returns its URL.
        cache(other, System.currentTimeMillis() - 1000L);
        assertEquals("https://update.example", new GrsClient(context, other).synGetGrsUrl("update", "ROOT"));
    }

    @Test
    public void unavailableServerStartsBackOffForItsDelay() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("IT");
        new GrsClient(context, info);
        GrsRequestDispatcher dispatcher = new GrsRequestDispatcher(new ReportPayload(info, context), null);
        // A 503 with one header value of 60 and an empty body; afterwards the back-off entry for
        // this info's key must be valid.
        dispatcher.onResult(new GrsResponse(503, Collections.singletonMap("", Collections.singletonList("60")),
            new byte[0], 0L));
        ExpiryCache.CacheEntry entry = ExpiryCache.getEntry(info.getGrsParasKey(false, true, context));
        assertTrue(entry.isValid());
    }
}
