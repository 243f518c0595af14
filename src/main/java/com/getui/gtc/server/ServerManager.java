package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server lists by type: the current server of a type, confirmed when it answers, switched to the next on failure. */
public final class ServerManager {
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();
    private static final Map<String, String> confirmed = new HashMap<>();

    private ServerManager() {
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
        }
    }

    /** Starts each type again from its confirmed server, where one answered before. */
    public static synchronized void updateConfigServerMap() {
        for (Map.Entry<String, String> entry : confirmed.entrySet()) {
            List<String> list = servers.get(entry.getKey());
            if (list != null && list.contains(entry.getValue())) {
                current.put(entry.getKey(), list.indexOf(entry.getValue()));
            }
        }
    }

    public static synchronized String getServer(String type) {
        List<String> list = servers.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(current.get(type));
    }

    public static synchronized void confirmServer(String type, String server) {
        confirmed.put(type, server);
    }

    /** Moves past a failed server; false when it was the last one. */
    public static synchronized boolean switchServer(String type, String failed) {
        List<String> list = servers.get(type);
        if (list == null) {
            return false;
        }
        int index = current.get(type);
        if (!list.get(index).equals(failed)) {
            return true;
        }
        if (index + 1 >= list.size()) {
            current.put(type, 0);
            return false;
        }
        current.put(type, index + 1);
        return true;
    }
}
