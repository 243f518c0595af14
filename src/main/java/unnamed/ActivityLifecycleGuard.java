/*
 * Implements all seven activity lifecycle callbacks; each only asserts that the activity, and when
 * saving state the bundle, is non-null, throwing NullPointerException from Kotlin's check
 * otherwise.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

// Lifecycle callbacks that do nothing beyond checking their arguments.
public class ActivityLifecycleGuard implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The bundle is left unchecked, so the null saved state Android passes when an activity is
        // freshly created is accepted.
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
        // Only this callback checks the bundle as well, so both arguments must be non-null here.
        Intrinsics.checkNotNull(bundle, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The exception message is whatever the decoder returns for its argument.
        Intrinsics.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }
}
