package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class ReflectUtils {

    /**
     * Calls a no-argument method looked up by reflection.
     *
     * @return {@code InvokeResult<Boolean>} holding the outcome of the call.
     */
    public static InvokeResult<Boolean> isRooted() {
        return ClassProvider.forName(XorStringDecoder._se_v1("").intern()).getMethod(
                XorStringDecoder._se_v1("").intern(), new Class[0]).invokeStatic();
    }

    public static InvokeResult<Boolean> isRootedCheck() {
       return ClassProvider.forName(XorStringDecoder._se_v1("").intern()).getMethod(
               XorStringDecoder._se_v1("").intern(), new Class[0]).invokeStatic();
    }
}
