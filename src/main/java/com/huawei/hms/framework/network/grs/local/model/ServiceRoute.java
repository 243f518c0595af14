package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/** A server of the app config, named by its key (the app config's name for a ServerConfig). */
public class ServiceRoute extends ServerConfig {
    public String getKey() {
        return getName();
    }

    public void setKey(String key) {
        setName(key);
    }

    public void setAddresses(Map<String, String> addresses) {
        setValues(addresses);
    }
}
