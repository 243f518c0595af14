/*
 * Maps string keys to Bean subclasses and builds a fresh instance for a key; keyOf does the
 * reverse lookup from class to key. The map is filled once in the static block and only read
 * afterwards.
 */
package com.huawei.updatesdk.net.task;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.framework.core.net.bean.Bean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件工厂，用于创建Bean
 *
 */
public class ComponentFactory {
    /**
     * Raw Class values: create casts each new instance to Bean, so every registered class needs a
     * public no-argument constructor.
     */
    private final static Map<String, Class> factories = new HashMap<String, Class>();

    static {
        factories.put(XorStringDecoder.decode("").intern(), AppInfoBean.class);
        factories.put(XorStringDecoder.decode("").intern(), AppResponseBean.class);
    }

    // the key the given response type is registered under, null when it is not
    public static String keyOf(Class type) {
        // Compares classes by identity in a linear scan.
        for (Map.Entry<String, Class> entry : factories.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Bean create(String key) throws IllegalAccessException, InstantiationException {
        Class cls = factories.get(key);
        if (cls == null) {
            // Rather than returning null, an unknown or null key throws, with the key appended to
            // the message.
            throw new InstantiationException(XorStringDecoder.decode("").intern() + key);
        }
        return (Bean) cls.newInstance();
    }
}
