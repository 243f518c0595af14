package com.huawei.hms.framework.network.grs;

import lombok.Getter;
import lombok.Setter;

/** App-wide GRS settings: the name of the SDK's config asset (the default is used when empty). */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    @Getter
    @Setter
    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }
}
