/*
 * Holds a hash with its last update time and version code; Lombok generates the accessors.
 */
package com.huawei.updatesdk.cache.hash;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HashEntry {
    private String hash;
    private long lastUpdateTime;
    private int versionCode;
}
