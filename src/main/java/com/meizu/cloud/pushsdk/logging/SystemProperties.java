package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class SystemProperties {

    /**
     * Reads a string value for the given key by reflection.
     *
     * @param hardwareType the key to look up
     * @return the value, or null if the call failed
     */
    public static String getSystemProperty(String hardwareType) {
        InvokeResult<String> result = ClassProvider.forName(XorStringDecoder._se_v1("").intern())
                .getMethod(XorStringDecoder._se_v1("").intern(), new Class[]{String.class})
                .invokeStatic(new Object[]{hardwareType});
        return result.success ? result.value : null;
    }
}
