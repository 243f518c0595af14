/*
 * Base for one dialog screen of a BridgeStep flow. show builds the dialog through createDialog,
 * and confirm and cancel report back to the bridge.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

public abstract class DialogStep {
    private BridgeStep bridge;
    private AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public Activity getActivity() {
        return bridge == null ? null : bridge.getActivity();
    }

    public void show(BridgeStep bridgeStep) {
        // The bridge is kept even when nothing is shown, so confirm and cancel still reach it.
        bridge = bridgeStep;
        Activity activity = getActivity();
        // No dialog is created for a missing or finishing activity, so dialog keeps its earlier
        // value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = createDialog();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a later dismiss does nothing.
        dialog = null;
    }

    public void confirm() {
        if (bridge != null) {
            bridge.onStepFinished(this);
        }
    }

    // UpdateBridgeStep answers a declined dialog in onStepStarted (finishes with 13)
    public void cancel() {
        if (bridge != null) {
            bridge.onStepStarted(this);
        }
    }

    public int getThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public int getDialogTheme() {
        // Subclasses change the theme by overriding getThemeId.
        return getThemeId();
    }
}
