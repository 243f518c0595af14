/*
 * Shows a non-cancellable dialog with a progress bar and a percentage label, both inflated from
 * layout resources in createDialog. A progress value can be stored before the dialog exists and is
 * applied once the views are found. Later updates go through updateProgressView, which writes to
 * both views.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class ProgressDialogStep extends DialogStep {

    /**
     * Percent value on the 0-100 scale that updateProgressView expects. setProgress only stores it
     * and does not refresh the views.
     */
    public int progress = 0;

    public TextView progressText;

    public ProgressBar progressBar;

    public DialogInterface.OnKeyListener keyListener = new BackKeyListener();

    public ProgressDialogStep() {
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void updateProgressView(int progress) {
        Activity activity = getActivity();
        // Does nothing while the activity is missing or finishing, or before createDialog has
        // found both views.
        if (activity == null || activity.isFinishing()) {
            HMSLog.w("", XorStringDecoder._se_v1("").intern());
            return;
        }
        if (progressText == null || progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        NumberFormat format = NumberFormat.getPercentInstance();
        // Divides by 100 because the percent formatter multiplies back, so 45 becomes 0.45 and
        // displays as 45%, with the symbol placed according to the locale.
        String progressStr = format.format((float) progress / 100);
        progressText.setText(progressStr);

    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogTheme());
        View dialogView = View.inflate(getActivity(), ResourceLoaderUtil.getLayoutId(XorStringDecoder._se_v1("").intern()), null);
        builder.setView(dialogView);
        // The dialog is not cancellable and the key listener swallows the back press, so the user
        // cannot close it.
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);
        progressBar = (ProgressBar) dialogView.findViewById(ResourceLoaderUtil.getIdId(XorStringDecoder._se_v1("").intern()));
        progressText = (TextView) dialogView.findViewById(ResourceLoaderUtil.getIdId(XorStringDecoder._se_v1("").intern()));
        // Applies any progress stored through setProgress before the dialog was built.
        updateProgressView(progress);
        return builder.create();
    }

    public static class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the initial back event. Repeated back events and all other keys return
            // false and pass through.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

}
