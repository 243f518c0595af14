package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/** A group of country codes served by one server (id = server name). */
@Getter
@Setter
public class CountryGroup {
    private String id;
    private String name;
    private String description;
    private Set<String> countries = new HashSet<>();
}
