/*
 * Hosts an UpdateBridgeStep and forwards the creation, activity result, key, configuration and
 * destruction callbacks to it.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

// Host of the market update flow (UpdateBridgeStep).
public class BridgeActivity extends Activity {
    private final UpdateBridgeStep step = new UpdateBridgeStep();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        step.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The step consumes results it recognizes, and only results it returns false for reach the
        // default handling.
        if (!step.onBridgeActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The step only observes the key, and the activity's own handling still decides the return
        // value.
        step.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so the step can rebuild any dialog it is showing under the new
        // configuration.
        step.onBridgeConfigurationChanged();
    }

    @Override
    protected void onDestroy() {
        // The step dismisses its dialog and unbinds before super.onDestroy tears the activity
        // down.
        step.onBridgeActivityDestroy();
        super.onDestroy();
    }
}
