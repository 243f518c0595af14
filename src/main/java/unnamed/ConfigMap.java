/*
 * Accumulates config items in one list, starting with the constructor's; a null list adds nothing
 * and duplicates are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConfigMap {
    public final List<ConfigItem> items = new ArrayList<>();

    public ConfigMap(List<ConfigItem> items) {
        addAll(items);
    }

    public void addAll(List<ConfigItem> more) {
        if (more != null) {
            items.addAll(more);
        }
    }
}
