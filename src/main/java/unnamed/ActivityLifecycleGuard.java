package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

// Lifecycle callbacks that do nothing beyond checking their arguments.
public class ActivityLifecycleGuard implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
        ParamChecks.checkNotNull(bundle, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ParamChecks.checkNotNull(activity, XorStringDecoder._se_v1("").intern());
    }
}
