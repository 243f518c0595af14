package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Named resolvers that pick a value from the config by its type. */
public class ProcessorRegistry {
    public interface Resolver {
        String resolve(ConfigOptions options);
    }

    public static final Map<String, Resolver> resolvers = new HashMap<>();

    public static void register(String name, Resolver resolver) {
        resolvers.put(name, resolver);
    }
}
