package unnamed;

/** A service entry that a module adds to the configuration. */
public class ConfigItem {
    public final Class<?> type;
    public final Class<?> implementation;

    public ConfigItem(Class<?> type, Class<?> implementation) {
        this.type = type;
        this.implementation = implementation;
    }
}
