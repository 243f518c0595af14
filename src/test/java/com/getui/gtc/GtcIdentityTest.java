/*
 * Robolectric tests of client id delivery and device value caching. The first test checks that
 * IdCallback.onSuccess sends two broadcasts: the first has the package name as its action, and the
 * second has the given action and carries the new id. The second checks serialize and deserialize
 * round trips for a String, a Bundle and an empty list. The third checks that AppConfig.register
 * hands the stored clientId to a new callback at once.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.identity.IdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GtcIdentityTest {
    @Test
    public void idCallbackBroadcastsTheIdToThePackageAndToTheVersionAction() {
        Application app = GtcTestSupport.app();
        // Set to a value different from the one passed to onSuccess, so the extra check shows that
        // the broadcast carries the callback's id and not the stored one.
        AppConfig.clientId = "cid-stored";
        new IdCallback(app, "action.v", 1, "app1").onSuccess("cid-9");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("action.v", sent.get(1).getAction());
        assertEquals("cid-9", sent.get(1).getStringExtra(""));
    }

    /** Device values are cached as bytes: a Serializable by object stream, a Parcelable by parcel. */
    @Test
    public void deviceValuesSurviveSerializeAndDeserialize() throws Exception {
        GtcTestSupport.app();
        assertEquals("oaid-1", DeviceUtils.deserialize(DeviceUtils.serialize("oaid-1")));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        assertEquals("v", ((Bundle) DeviceUtils.deserialize(DeviceUtils.serialize(bundle))).getString("k"));
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }

    @Test
    public void registerHandsTheStoredIdToTheCaller() throws Exception {
        GtcTestSupport.app();
        AppConfig.clientId = "cid-stored";
        final List<String> got = new ArrayList<>();
        AppConfig.register(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                got.add(cid);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // Read straight after register returns, so the id must reach the callback synchronously.
        assertEquals("cid-stored", got.get(0));
    }
}
