/*
 * Reads strings from one private SharedPreferences file chosen by name at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseStringStore {
    public final SharedPreferences prefs;

    public BaseStringStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        // A missing key returns defaultValue; a key stored with a non-string value throws
        // ClassCastException.
        return prefs.getString(key, defaultValue);
    }
}
