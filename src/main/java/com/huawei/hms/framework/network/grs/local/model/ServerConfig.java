package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/** One server of a service: its name and {key: address}. */
@Getter
@Setter
public class ServerConfig {
    private String name;
    private Map<String, String> values;
}
