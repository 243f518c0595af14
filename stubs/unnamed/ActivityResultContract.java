// Stand-in for androidx.activity's ActivityResultContract (Google's repository, not Maven Central), under the
// name the app's code uses: makes the intent to start and reads the result that comes back.
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
