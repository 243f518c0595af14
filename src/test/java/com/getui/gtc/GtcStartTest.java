/*
 * Covers two start-up hand-offs. SdkManager.requestId returns the client id held in
 * AppConfig.clientId and also delivers it to a GtcIdCallback. SdkLoader passes its load arguments
 * to its GtPushInterface and reports the boolean result through a LoadCallback. Each callback is
 * awaited through a one-slot blocking queue with a five-second poll, so delivery may happen on
 * another thread; a timeout gives null and fails the test.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.dispatch.SdkManager;
import com.getui.gtc.push.LoadCallback;
import com.getui.gtc.push.SdkLoader;
import com.igexin.push.GtPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GtcStartTest {
    @Test
    public void sdkManagerHandsTheClientIdToARequester() throws Exception {
        GtcTestSupport.app();
        // AppConfig.clientId is static state, set before the request so that both the direct
        // return and the callback give this value.
        AppConfig.clientId = "cid-start";
        final BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
        String now = SdkManager.Holder.getInstance().requestId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                got.add(cid);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertEquals("cid-start", now);
        assertEquals("cid-start", got.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void sdkLoaderLoadsThePushSdkOnItsThreadAndReports() throws Exception {
        final BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(1);
        SdkLoader loader = new SdkLoader(new LoadCallback() {
            @Override
            public void onLoadResult(boolean success) {
                result.add(success);
            }
        });
        // Assigning pushInterface after construction is what makes sendLoadMessage reach this
        // override.
        loader.pushInterface = new GtPushInterface() {
            @Override
            public boolean loadSdk(Bundle data) {
                // The value loadSdk returns is what reaches onLoadResult, so assertTrue below
                // holds only when the Bundle that SdkLoader builds from the five arguments passes
                // this check.
                return data.containsKey("");
            }
        };
        loader.sendLoadMessage("a", "b", "c", "d", "e");
        assertTrue(result.poll(5, TimeUnit.SECONDS));
    }
}
