/*
 * Contract for device information: a key name, type, encoded key, product model and key list.
 */
package com.huawei.updatesdk.device;

import java.util.List;

public abstract class DeviceInfoBase {
    public abstract String getKeyName();

    public abstract int getType();

    public abstract String getEncodedKey();

    public abstract String getProductModel();

    public abstract List<String> getKeyList();
}
