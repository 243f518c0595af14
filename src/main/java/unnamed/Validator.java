/*
 * Throws IllegalArgumentException when the context has no application context; otherwise does
 * nothing.
 */
package unnamed;

import android.content.Context;

public class Validator {
    public static void validate(Context context) {
        if (context.getApplicationContext() == null) {
            throw new IllegalArgumentException("context has no application");
        }
    }
}
