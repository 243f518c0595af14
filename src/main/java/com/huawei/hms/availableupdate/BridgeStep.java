/*
 * Base for an update flow driven by a bridge activity. onBridgeActivityCreate binds the activity
 * and reads the UpdateBean from its intent. Subclasses move between DialogStep screens through
 * startStep, onStepStarted and onStepFinished, and finishBridgeActivity hands the outcome back.
 * The visible dialog is kept in currentDialog so that a configuration change can rebuild it and
 * destroy can dismiss it.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

public abstract class BridgeStep {
    /**
     * Intent extra keys: the incoming bean, and the result code and update type placed on the
     * finishing activity's result.
     */
    public static final String EXTRA_UPDATE_BEAN = "update_bean";
    public static final String EXTRA_RESULT = "update_result";
    public static final String EXTRA_TYPE = "update_type";

    public int updateType;
    public UpdateBean updateBean;
    /**
     * Set from the bean's client app name.
     */
    public String message;
    public String packageName;
    public int versionCode;
    public BridgeStep delegate;
    public boolean delegateActive;
    /**
     * Dialog currently on screen, or null. Cleared by dismissDialog.
     */
    public DialogStep currentDialog;
    /**
     * Kept so onBridgeActivityDestroy can unbind the same activity that was bound on creation.
     */
    private Activity hostActivity;

    public abstract int getRequestCode();

    public abstract void onStepStarted(DialogStep step);

    public abstract void onStepFinished(DialogStep step);

    public abstract void startStep(Class<? extends DialogStep> cls);

    public abstract boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onKeyUp(int keyCode, KeyEvent event);

    public Activity getActivity() {
        // Asks ActivityHolder.instance for the activity rather than using hostActivity.
        return ActivityHolder.instance.getActivity();
    }

    public void onBridgeActivityCreate(Activity activity) {
        // Stored before binding so that destroy can unbind it even when binding was refused.
        hostActivity = activity;
        // When binding fails, no bean is read and the client fields keep their defaults.
        if (!ActivityHolder.instance.bindActivity(activity)) {
            return;
        }
        ResourceLoaderUtil.setContext(activity.getApplicationContext());
        Object bean = activity.getIntent().getSerializableExtra(EXTRA_UPDATE_BEAN);
        // A missing or foreign extra fails the instanceof check and leaves updateBean null.
        if (bean instanceof UpdateBean) {
            updateBean = (UpdateBean) bean;
            message = updateBean.getClientAppName();
            packageName = updateBean.getClientPackageName();
            versionCode = updateBean.getClientVersionCode();
        }
    }

    public void onBridgeActivityDestroy() {
        dismissDialog();
        ActivityHolder.instance.unbindActivity(hostActivity);
    }

    public void onBridgeConfigurationChanged() {
        if (currentDialog != null) {
            // Starts a fresh step of the same dialog class so the dialog is recreated for the new
            // configuration.
            startStep(currentDialog.getClass());
        }
    }

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public boolean checkPackageVersion(String pkg, int minVersion) {
        Activity activity = getActivity();
        // Returns false when no activity is bound. Otherwise an installed version of 30 against a
        // minVersion of 30 passes, and 29 fails.
        return activity != null && new PackageManagerHelper(activity).getPackageVersionCode(pkg) >= minVersion;
    }

    public boolean hasFallback(boolean force) {
        return false;
    }

    public void runFallback(int resultCode, int type) {
        finishBridgeActivity(resultCode, type);
    }

    public void finishBridgeActivity(int resultCode, int type) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent().putExtra(EXTRA_RESULT, resultCode).putExtra(EXTRA_TYPE, type);
        // The activity result is always RESULT_OK, and the flow's own result code and type travel
        // in the extras.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
