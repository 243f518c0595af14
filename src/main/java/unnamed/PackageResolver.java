package unnamed;

/** Package resolver: getPackage finds a package by name. */
public class PackageResolver {
    @SuppressWarnings("deprecation")
    public Package getPackage(ClassLoader loader, String name) {
        return Package.getPackage(name);
    }
}
