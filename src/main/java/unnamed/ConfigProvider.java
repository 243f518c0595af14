/*
 * Builds the configuration for a given context and instance name.
 */
package unnamed;

import android.content.Context;

public interface ConfigProvider {
    ConfigOptions build(Context context, String name);
}
