package com.huawei.updatesdk.device;

// The verification settings of the store service: its key name and accepted keys.
public class ServiceConfigLoader {
    private static final DeviceInfoBase INSTANCE = new DeviceInfo();

    public static DeviceInfoBase getInstance() {
        return INSTANCE;
    }
}
