/*
 * Four kinds of configuration source; DefaultConfigSource reports PRIMARY.
 */
package unnamed;

public enum ConfigType {
    PRIMARY, SECONDARY, TERTIARY, QUATERNARY
}
