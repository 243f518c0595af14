/*
 * Holds version and expiry values set through Lombok setters, plus a concurrent map of services by
 * name.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Setter;

/** A parsed GRS config: its version, expiry and services by name. */
@Setter
public class LocalConfigModel {
    private String version;
    private long expireTime;
    private String expire;
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    /**
     * A second service under the same name replaces the first; a null name or service throws,
     * because ConcurrentHashMap allows no nulls.
     */
    public void addService(String name, ServiceConfig service) {
        services.put(name, service);
    }

    public ServiceConfig getService(String name) {
        return services.get(name);
    }
}
