/*
 * Starts BridgeActivity with an UpdateBean that names this app's package and a required version
 * code. Checks that the activity opens another activity for result with request code 2005, then
 * feeds back RESULT_OK. The bridge then finishes and puts a code in EXTRA_RESULT that depends on
 * the version check. Requiring version 0 gives 0, and requiring the largest int gives 8.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateBridgeTest {
    private int runBridge(int requiredVersion) {
        UpdateBean bean = new UpdateBean();
        bean.setClientPackageName(RuntimeEnvironment.getApplication().getPackageName());
        bean.setClientVersionCode(requiredVersion);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class)
                .putExtra(BridgeStep.EXTRA_UPDATE_BEAN, bean);
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult market = shadow.getNextStartedActivityForResult();
        assertEquals(2005, market.requestCode);
        shadow.receiveResult(market.intent, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        int result = shadow.getResultIntent().getIntExtra(BridgeStep.EXTRA_RESULT, -1);
        // Destroying the controller ends this activity's lifecycle, so the two runs in one test do
        // not share a live activity.
        controller.destroy();
        return result;
    }

    @Test
    public void marketResultFinishesWithInstalledVersionCheck() {
        assertEquals(0, runBridge(0));
        assertEquals(8, runBridge(Integer.MAX_VALUE));
    }
}
