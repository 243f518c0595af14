/*
 * Keeps the context last passed to init in a static field for global access.
 */
package unnamed;

import android.content.Context;

public class ContextInitializer {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
}
