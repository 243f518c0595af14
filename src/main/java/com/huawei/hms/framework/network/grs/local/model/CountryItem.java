package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

import lombok.Setter;

/** A country group of the SDK config, with its provider and the services it covers. */
@Setter
public class CountryItem extends CountryGroup {
    private String provider;
    private String countryCode;
    private String countriesType;
    private Set<String> services;
}
