/*
 * Wraps the manifest's application meta-data Bundle as a configuration named by the caller,
 * returning values as strings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Config read from the application meta-data of the manifest, routed as PRIMARY. */
public class DefaultConfigSource implements ConfigOptions {
    public final String identifier;
    public final Bundle values;

    public DefaultConfigSource(String identifier, Bundle values) {
        this.identifier = identifier;
        // With an empty Bundle substituted, a missing meta-data block makes every lookup return
        // null instead of throwing.
        this.values = values == null ? new Bundle() : values;
    }

    // the app's config under the given instance name
    public static ConfigOptions fromContext(Context context, String name) {
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and meta stays null, giving an empty config instead of an
            // error.
            Logger.error("DefaultConfigSource", e.getMessage());
        }
        return new DefaultConfigSource(name, meta);
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public ConfigType getConfigType() {
        return ConfigType.PRIMARY;
    }

    @Override
    public String getString(String key) {
        Object value = values.get(key);
        // Non-string meta-data comes back through toString; for example an integer 42 reads as
        // "42".
        return value == null ? null : value.toString();
    }
}
