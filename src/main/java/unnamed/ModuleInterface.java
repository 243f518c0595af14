package unnamed;

import android.content.Context;

import java.util.List;

/** A module named in the service meta-data: set up, then asked for its config items. */
public interface ModuleInterface {
    void initialize(Context context);

    List<ConfigItem> getConfigItems(Context context);
}
