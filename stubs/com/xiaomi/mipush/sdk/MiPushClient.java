// Stand-in for the Xiaomi push SDK's client class (not served by a registry): only the member the code names.
package com.xiaomi.mipush.sdk;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }
}
