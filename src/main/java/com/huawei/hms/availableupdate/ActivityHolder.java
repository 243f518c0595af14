/*
 * Keeps one process-wide, weakly held reference to a single activity, so at most one activity is
 * bound at a time and it can still be garbage collected. bindActivity turns away and finishes any
 * newcomer while a bound activity is still alive, and unbindActivity clears the slot only when the
 * activity that holds it asks.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static final ActivityHolder instance
        = new ActivityHolder();
    /**
     * Null until the first bind and again after a matching unbind; once the referenced activity is
     * collected, getActivity returns null and a new bind succeeds.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Gives null both when nothing was ever bound and when the weakly held activity has been
     * collected.
     */
    public final Activity getActivity() {
        return
            activityRef == null
                ? null : activityRef.get();
    }

    public boolean bindActivity(
            Activity activity) {
        String tag
            = XorStringDecoder._se_v1("").intern();
        HMSLog.i(tag,
            XorStringDecoder._se_v1("").intern());
        // Only one activity may be bound; a second one is finished right away.
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag,
                XorStringDecoder._se_v1("").intern());
            return false;
        }

        activityRef
            = new WeakReference<Activity>(activity);
        return true;
    }

    public void unbindActivity(
            Activity activity) {
        String tag = XorStringDecoder._se_v1("").intern();
        HMSLog.i(tag, XorStringDecoder._se_v1("").intern());

        Activity currentActivity
            = getActivity();
        // Compares against the currently live activity, so a different or already collected
        // activity leaves the binding in place; a null argument is ignored.
        if ((activity != null)
             && activity.equals(currentActivity)) {
            HMSLog.i(tag, XorStringDecoder._se_v1("").intern());
            activityRef = null;
        }
    }
}
