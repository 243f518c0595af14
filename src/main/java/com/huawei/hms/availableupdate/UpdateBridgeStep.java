/*
 * Drives an update bridge activity. On creation it either shows a confirmation UpdateDialog or
 * launches the update activity right away, and the launch outcome decides how the bridge finishes.
 * Confirmation passes through startStep and onStepFinished, which dismisses the dialog and then
 * launches; a failed launch finishes with code 8 or hands off to the fallback. The launch uses
 * request code 2005 under updateType 5, and onBridgeActivityResult checks both before verifying
 * the installed version. While delegateActive is set and a delegate exists, results and key events
 * go to the delegate instead.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateBridgeStep extends BridgeStep {

    // When several activities can handle the intent, restricts it to the first one from the listed packages.
    public final void selectPreferredPackage(Intent intent) {
        // Leaves the intent untouched when no activity or exactly one activity resolves.
        // Otherwise, the first match in query order whose package is listed wins; if none is
        // listed, the intent stays unrestricted.
        PackageManager pManager = getActivity().getPackageManager();
        List<ResolveInfo> list = pManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty()) {
            return;
        }

        List<String> whiteList = new ArrayList<String>();
        whiteList.add(XorStringDecoder._se_v1("").intern());
        whiteList.add(XorStringDecoder._se_v1("").intern());
        whiteList.add(XorStringDecoder._se_v1("").intern());
        if (list.size() == 1) {
            return;
        }

        for (ResolveInfo info : list) {
            if (whiteList.contains(info.activityInfo.packageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }

    }

    @Override
    public void onStepStarted(DialogStep step) {
        HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // Starting an UpdateDialog step ends the bridge at once with code 13 through
        // showUpdateDialog.
        if (step instanceof UpdateDialog) {
            showUpdateDialog();
        }
    }

    @Override
    public void startStep(Class<? extends DialogStep> cls) {
        // Closes the current dialog before the new step is created.
        dismissDialog();
        try {
            DialogStep dialogStep = cls.newInstance();
            // A non-empty message is replaced by a fixed string resource before it reaches the
            // UpdateDialog. An empty message leaves the dialog's message unset.
            if (!TextUtils.isEmpty(message) && dialogStep instanceof UpdateDialog) {
                message = ResourceLoaderUtil.getString(XorStringDecoder._se_v1("").intern());
                ((UpdateDialog) dialogStep).setMessage(message);
            }
            dialogStep.show(this);
            // Recorded only after show returns without throwing.
            currentDialog = dialogStep;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
            String errorMessage = XorStringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(XorStringDecoder._se_v1("").intern(), errorMessage);
        }
    }

    @Override
    public void onStepFinished(DialogStep step) {
        HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        if (step instanceof UpdateDialog) {
            step.dismiss();
            // If the launch fails, the bridge finishes with code 8 unless a fallback exists, in
            // which case the fallback runs with the same code.
            if (!startUpdateActivity()) {
                if (!hasFallback(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    runFallback(8, updateType);
                }
            }
        }
    }

    public final boolean startUpdateActivity() {
        String tag = XorStringDecoder._se_v1("").intern();
        Activity activity = getActivity();
        // Returns false without launching when the activity is gone or packageName is empty. It
        // also returns false after an ActivityNotFoundException.
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(XorStringDecoder._se_v1("").intern());
            intent.putExtra(XorStringDecoder._se_v1("").intern(), packageName);

            // On a TV device where the looked-up package reports version code 1, the intent starts
            // as a new task through startActivity, so no result reaches onBridgeActivityResult. In
            // every other case it is started for a result.
            if (SystemUtils.isTVDevice()) {
                PackageManagerHelper helper = new PackageManagerHelper(activity);
                int version = helper.getPackageVersionCode(XorStringDecoder._se_v1("").intern());
                HMSLog.i(tag, XorStringDecoder._se_v1("").intern() + version);
                if (version == 1) {
                    HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selectPreferredPackage(intent);
                    activity.startActivity(intent);
                    return true;
                }
            }
            HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
            selectPreferredPackage(intent);
            // Request code 2005 lets onBridgeActivityResult recognise the result of this launch.
            activity.startActivityForResult(intent, getRequestCode());
            return true;
        } catch (ActivityNotFoundException e) {
            HMSLog.e(tag, XorStringDecoder._se_v1("").intern());
        }
        return false;
    }

    public void showUpdateDialog() {
        // Code 13 with the current updateType ends the bridge instead of showing a dialog.
        finishBridgeActivity(13, updateType);
    }

    @Override
    public int getRequestCode() {
        return 2005;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        // With no updateBean, nothing is launched and updateType is left unchanged.
        if (updateBean == null) {
            return;
        }
        // updateType 5 marks this flow, and onBridgeActivityResult handles a result only while it
        // holds.
        updateType = 5;
        // Confirmation is shown only when the bean asks for it and a message exists. Otherwise the
        // update activity launches straight away, with the same failure handling as
        // onStepFinished.
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(message)) {
            startStep(UpdateDialog.class);
        } else {
            if (!startUpdateActivity()) {
                if (!hasFallback(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    runFallback(8, updateType);
                }
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegateActive && delegate != null) {
            return delegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
        if (updateType == 5 && requestCode == getRequestCode()) {
            // The result code and data are not read. The bridge finishes with 0 when
            // checkPackageVersion accepts packageName at versionCode, and with 8 otherwise.
            if (checkPackageVersion(packageName, versionCode)) {
                finishBridgeActivity(0, updateType);
            } else {
                finishBridgeActivity(8, updateType);
            }
            // Returns true for its own request code and false for any other, leaving those results
            // unhandled here.
            return true;
        }
        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (delegateActive && delegate != null) {
            delegate.onKeyUp(keyCode, event);
            return;
        }
        // Back cancels the whole bridge: it sets RESULT_CANCELED and finishes the activity
        // directly, without any finishBridgeActivity code.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }
}
