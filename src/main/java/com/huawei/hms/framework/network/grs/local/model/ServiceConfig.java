package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

/** A service: how its country is resolved (group name), its country groups and its servers. */
@Getter
@Setter
public class ServiceConfig {
    private String name;
    private String groupName;
    private String id;
    private String description;
    private Set<String> countries;
    private List<CountryGroup> countryGroups;
    private final Map<String, ServerConfig> servers = new ConcurrentHashMap<>(16);

    public void addServer(String serverName, ServerConfig server) {
        servers.put(serverName, server);
    }

    public ServerConfig getServer(String serverName) {
        return serverName == null ? null : servers.get(serverName);
    }

    /** The app config names the group "routing" and its servers "routes". */
    public void setRouting(String routing) {
        setGroupName(routing);
    }

    public void addRoute(String key, ServiceRoute route) {
        addServer(key, route);
    }
}
