/*
 * Finds and loads modules declared as metadata on the ServiceDiscovery service of the context's
 * own package. getServiceMetaData reads that metadata bundle. getModuleNames keeps the keys whose
 * value equals one fixed marker string, splits each key into a class name and an optional
 * priority, and sorts the names by ascending priority. loadAllModules creates each named class
 * through loadModule, initializes it with the shared context and collects its ConfigItems into one
 * list. Lookup and loading failures are logged and skipped, not thrown.
 */
package com.huawei.agconnect.core.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ConfigItem;
import unnamed.ModuleInterface;

public class ModuleRegistry {
    public final Context context;

    /**
     * Orders entries by their Integer value, smallest first, by subtracting the second value from
     * the first. For example, 100 against 1000 gives -900, so the 100 entry sorts earlier.
     */
    public static class PriorityComparator implements Serializable, Comparator<Map.Entry<String, Integer>> {
        private PriorityComparator() {
        }

        public int comparePriority(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            return entry.getValue().intValue() - entry2.getValue().intValue();
        }

        @Override
        public int compare(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            return comparePriority(entry, entry2);
        }
    }

    public ModuleRegistry(Context context2) {
        this.context = context2;
    }

    /**
     * Returns class names in priority order. The list is empty when the metadata bundle is missing
     * or has no matching keys.
     */
    public final List<String> getModuleNames() {
        ArrayList arrayList = new ArrayList();
        Bundle serviceMetaData = getServiceMetaData();
        if (serviceMetaData == null) {
            return arrayList;
        }
        // Keyed by class name, so two keys that split to the same name keep only the priority put
        // last.
        HashMap hashMap = new HashMap(10);
        for (String str : serviceMetaData.keySet()) {
            String string = serviceMetaData.getString(str);
            // Only keys whose value equals the fixed marker string count as module declarations.
            // All other metadata entries are skipped.
            if (XorStringDecoder.decode("").intern().equals(string)) {
                String[] split = str.split(XorStringDecoder.decode("").intern());
                String str2 = XorStringDecoder.decode("").intern();
                // Two parts are read as a class name and an integer priority. For example, a split
                // into a class name and "50" stores that name at 50. A non-numeric priority is
                // logged and the entry is dropped.
                if (split.length == 2) {
                    try {
                        hashMap.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(XorStringDecoder.decode("").intern());
                        sb.append(e.getMessage());
                        Log.e(str2, sb.toString());
                    }
                } else if (split.length == 1) {
                    // entries without a priority get the default one
                    hashMap.put(split[0], 1000);
                } else {
                    // Any other part count is logged with the whole key and ignored.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(XorStringDecoder.decode("").intern());
                    sb2.append(str);
                    Log.e(str2, sb2.toString());
                }
            }
        }
        // Entries are copied into a list because a HashMap keeps no order. After the sort, lower
        // numbers come first, and equal priorities have no defined order between them.
        ArrayList arrayList2 = new ArrayList(hashMap.entrySet());
        Collections.sort(arrayList2, new PriorityComparator());
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList.add(((Map.Entry) it.next()).getKey());
        }
        return arrayList;
    }

    /**
     * Reads the metadata of ServiceDiscovery in this context's package. Flag 128 is
     * PackageManager.GET_META_DATA, without which metaData is not filled. Returns null when there
     * is no package manager, no service info or no matching component, so callers must handle
     * null.
     */
    public final Bundle getServiceMetaData() {
        String str = XorStringDecoder.decode("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), 128);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(str, XorStringDecoder.decode("").intern());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(str, XorStringDecoder.decode("").intern() + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Loads the named class and creates it with its no-argument constructor only when it
     * implements ModuleInterface. A missing class, a class of the wrong type, an
     * InstantiationException or an IllegalAccessException is logged and returns null instead of
     * throwing.
     */
    public final <T extends ModuleInterface> T loadModule(String className) {
        String str2 = XorStringDecoder.decode("").intern();
        String str = XorStringDecoder.decode("").intern();
        try {
            Class<?> cls = Class.forName(className);
            if (ModuleInterface.class.isAssignableFrom(cls)) {
                // The cast to T is unchecked, so the caller's expected type must match the loaded
                // class.
                return (T) Class.forName(className).newInstance();
            }
            Log.e(str, cls + XorStringDecoder.decode("").intern());
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(str, XorStringDecoder.decode("").intern() + e.getMessage());
            return null;
        } catch (InstantiationException e2) {
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append(e2.getLocalizedMessage());
            Log.e(str, sb.toString());
            return null;
        } catch (IllegalAccessException e3) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str2);
            sb2.append(e3.getLocalizedMessage());
            Log.e(str, sb2.toString());
            return null;
        }
    }

    /**
     * Modules are handled in the order getModuleNames returns, lowest priority number first.
     * Modules that fail to load and null item lists are skipped, and the total item count is
     * logged at the end.
     */
    public List<ConfigItem> loadAllModules() {
        String str = XorStringDecoder.decode("").intern();
        Log.i(str, XorStringDecoder.decode("").intern());
        List<String> moduleNames = getModuleNames();
        ArrayList arrayList = new ArrayList();
        for (String str2 : moduleNames) {
            ModuleInterface moduleInterface = (ModuleInterface) loadModule(str2);
            if (moduleInterface != null) {
                // Each module is initialized with the shared context before its config items are
                // requested.
                moduleInterface.initialize(this.context);
                List<ConfigItem> configItems = moduleInterface.getConfigItems(this.context);
                if (configItems != null) {
                    arrayList.addAll(configItems);
                }
            }
        }
        Log.i(str, XorStringDecoder.decode("").intern() + Integer.valueOf(arrayList.size()));
        return arrayList;
    }
}
