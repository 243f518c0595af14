package com.huawei.hms.framework.network.grs.local.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** The application a local config belongs to. */
@Getter
@AllArgsConstructor
public class LocalApplication {
    private final String name;
}
