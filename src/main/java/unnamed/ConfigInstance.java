/*
 * Keeps a process-wide registry of configuration instances keyed by identifier. Initialization
 * gets options from the context, from a provider or directly, and resolves an application context.
 * It loads the module list into the static configList once, registers two resolvers with
 * ProcessorRegistry, and then replaces the registry entry for the options' identifier. Each
 * instance wraps configList in one ConfigMap and any extensions carried by the options in another.
 * Lookups by name return the stored instance, or log a warning and return null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.agconnect.core.module.ModuleRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigInstance extends InstanceBase {

    /**
     * Shared by every instance; assigned only in initializeWithConfig and only while still null,
     * so later initializations reuse the first loaded list.
     */
    public static List<ConfigItem> configList;
    public static final Object lock = new Object();
    /**
     * getOrCreate and getInstance read and write this map only while holding lock.
     */
    public static final Map<String, InstanceBase> instances = new HashMap<>();
    public final ConfigOptions config;
    public final ConfigMap pluginSet;
    public final ConfigMap dynamicOverrides;

    public ConfigInstance(ConfigOptions options) {
        config = options;
        if (configList == null) {
            Log.e(
                XorStringDecoder._se_v1("").intern(),
                XorStringDecoder._se_v1("").intern()
            );
        }
        // Built from configList as it stands when the constructor runs.
        pluginSet = new ConfigMap(configList);
        // Starts with no source list and only gains entries when the options are an
        // ExtendableConfig.
        dynamicOverrides = new ConfigMap(null);
        if (options instanceof ExtendableConfig) {
            ExtendableConfig extendable = (ExtendableConfig) options;
            dynamicOverrides.addAll(extendable.getExtensions());
        }
    }

    public static InstanceBase getDefaultInstance() {
        return getInstance(XorStringDecoder._se_v1("").intern());
    }

    public static InstanceBase getOrCreate(ConfigOptions options, boolean forceNew) {
        synchronized (lock) {
            InstanceBase existing = instances.get(options.getIdentifier());
            // With forceNew false, two calls with the same identifier return the same object. With
            // true, as initializeWithConfig passes, a new instance replaces the map entry, though
            // callers already holding the old one keep it.
            if (existing == null || forceNew) {
                existing = new ConfigInstance(options);
                instances.put(options.getIdentifier(), existing);
            }
            return existing;
        }
    }

    public static InstanceBase getInstance(String name) {
        synchronized (lock) {
            InstanceBase instance = instances.get(name);
            // A missing name yields null; the warning differs depending on whether the name
            // matches the decoded comparison string.
            if (instance == null) {
                if (XorStringDecoder._se_v1("").intern().equals(name)) {
                    Log.w(
                        XorStringDecoder._se_v1("").intern(),
                        XorStringDecoder._se_v1("").intern()
                    );
                } else {
                    String warnMsg = XorStringDecoder._se_v1("").intern() + name;
                    Log.w(
                        XorStringDecoder._se_v1("").intern(),
                        warnMsg
                    );
                }
            }
            return instance;
        }
    }

    public static synchronized void initialize(Context context) {
        String defaultInstance = XorStringDecoder._se_v1("").intern();
        // Returns early if an entry already exists under this name, leaving the registry
        // unchanged; initializeWithProvider has no such check and always replaces the entry.
        if (instances.get(defaultInstance) != null) {
            Log.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return;
        }
        ConfigOptions config = DefaultConfigSource.fromContext(context, defaultInstance);
        initializeWithConfig(context, config);
    }

    public static synchronized void initializeWithProvider(Context context, ConfigProvider provider) {
        String name = XorStringDecoder._se_v1("").intern();
        ConfigOptions config = provider.build(context, name);
        initializeWithConfig(context, config);
    }

    public static synchronized void initializeWithConfig(Context context, ConfigOptions options) {
        Context appContext = context.getApplicationContext();
        // getApplicationContext can return null, in which case the given context is used for
        // module loading and initialization instead.
        if (appContext == null) {
            Log.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            appContext = context;
        }
        ContextInitializer.init(appContext);
        // Loading modules happens once per process; ModuleRegistry is built with the same context
        // passed to ContextInitializer.
        if (configList == null) {
            ModuleRegistry registry = new ModuleRegistry(appContext);
            configList = registry.loadAllModules();
        }
        // Runs on every initialization, so both resolvers are registered again under the same
        // names before the instance is created.
        registerProcessors();
        getOrCreate(options, true);
    }

    public static void registerProcessors() {
        // First processor
        ProcessorRegistry.Resolver resolver1 = new ProcessorRegistry.Resolver() {
            @Override
            public String resolve(ConfigOptions item) {
                // Maps each of the four checked config types to a key and reads that string from
                // the options; any other type returns null without reading.
                String key = null;
                if (item.getConfigType().equals(ConfigType.PRIMARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.TERTIARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.SECONDARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.QUATERNARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                }
                if (key != null) {
                    return item.getString(key);
                }
                return null;
            }
        };
        String name1 = XorStringDecoder._se_v1("").intern();
        ProcessorRegistry.register(name1, resolver1);
        // Second processor
        ProcessorRegistry.Resolver resolver2 = new ProcessorRegistry.Resolver() {
            @Override
            public String resolve(ConfigOptions item) {
                // Same shape as the first resolver, differing only in the keys chosen for each
                // type.
                String key = null;
                if (item.getConfigType().equals(ConfigType.PRIMARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.TERTIARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.SECONDARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                } else if (item.getConfigType().equals(ConfigType.QUATERNARY)) {
                    key = XorStringDecoder._se_v1("").intern();
                }
                if (key != null) {
                    return item.getString(key);
                }
                return null;
            }
        };
        String name2 = XorStringDecoder._se_v1("").intern();
        ProcessorRegistry.register(name2, resolver2);
    }

    @Override
    public ConfigOptions getConfig() {
        return config;
    }

}
