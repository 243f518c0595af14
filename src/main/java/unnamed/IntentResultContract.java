/*
 * Activity-result contract that launches a caller-supplied Intent unchanged and wraps the returned
 * code and data in an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntentResultContract extends ActivityResultContract<Intent, ActivityResult> {
    /**
     * Companion has no members, so this instance carries no state.
     */
    public static final Companion DEFAULT_INSTANCE = new Companion(null);

    @Override
    public Intent createIntent(Context context, Intent intent) {
        // Both parameters are null-checked through Intrinsics, and then the intent is returned as
        // is.
        Intrinsics.checkNotNullParameter(context, XorStringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(intent, XorStringDecoder.decode("").intern());
        return intent;
    }

    @Override
    public ActivityResult parseResult(int n, Intent intent) {
        // The result code and the data intent are passed through without being inspected.
        return new ActivityResult(n, intent);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
