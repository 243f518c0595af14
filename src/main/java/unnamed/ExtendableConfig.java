/*
 * A configuration that also lists extra config items, each pairing a type with an implementation.
 */
package unnamed;

import java.util.List;

public interface ExtendableConfig extends ConfigOptions {
    List<ConfigItem> getExtensions();
}
