/*
 * A named configuration source with a type and string lookup by key.
 */
package unnamed;

public interface ConfigOptions {
    String getIdentifier();

    ConfigType getConfigType();

    String getString(String key);
}
