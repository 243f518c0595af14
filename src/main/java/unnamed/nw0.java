package unnamed;

/** Package resolver (obfuscated): a finds a package by name. */
public class nw0 {
    @SuppressWarnings("deprecation")
    public Package a(ClassLoader loader, String name) {
        return Package.getPackage(name);
    }
}
