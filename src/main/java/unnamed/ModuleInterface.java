package unnamed;

import android.content.Context;

import java.util.List;

public interface ModuleInterface {
    void initialize(Context context);

    List<ConfigItem> getConfigItems(Context context);
}
