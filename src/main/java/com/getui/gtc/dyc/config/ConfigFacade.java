/*
 * Static entry points that send config reads, writes and callback registration to the DycManager
 * and CallbackRegistry singletons. Each method first checks whether it runs in the main process,
 * and if not, hands the caller's context to GtcProvider before delegating. Only getConfig
 * validates its argument, returning null when a required SdkConfig field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.CallbackRegistry;
import com.getui.gtc.dyc.DycManager;
import com.getui.gtc.dyc.log.DycLog;

import java.util.Map;

/**
 * 门面类，外部统一调用
 */

public class ConfigFacade {

    /**
     * 校验参数，不合法时记录日志
     */
    private static boolean isValid(SdkConfig sdkConfig) {
        // Every check runs even after one fails, so one call logs each empty field, not only the
        // first. A null sdkConfig throws NullPointerException at the first getter.
        boolean valid = true;
        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            valid = false;
            DycLog.logError(XorStringDecoder._se_v1("").intern() + sdkConfig.getName());
        }
        if (TextUtils.isEmpty(sdkConfig.getAppKey())) {
            valid = false;
            DycLog.logError(XorStringDecoder._se_v1("").intern() + sdkConfig.getName());
        }
        if (TextUtils.isEmpty(sdkConfig.getAppSecret())) {
            valid = false;
            DycLog.logError(XorStringDecoder._se_v1("").intern() + sdkConfig.getName());
        }
        if (TextUtils.isEmpty(sdkConfig.getName())) {
            valid = false;
            DycLog.logError(XorStringDecoder._se_v1("").intern() + sdkConfig.getName());
        }
        return valid;
    }

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // Outside the main process the context is set again on every call, before any singleton is
        // used.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return DycManager.getInstance().getAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // Returns null instead of querying DycManager when appId, appKey, appSecret or name is
        // null or empty.
        if (isValid(sdkConfig)) {
            return DycManager.getInstance().getConfig(sdkConfig);
        }
        return null;
    }

    public static Map<String, String> getConfigsByKey(
            Context context, String name) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return DycManager.getInstance().getConfigsByKey(name);
    }

    public static void register(Context context, DycCallback callback) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        CallbackRegistry.getInstance().register(callback);
    }

    public static void putConfig(Context context, String name, Map<String, String> config) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        DycManager.getInstance().putConfig(name, config);
    }

    public static void unregister(Context context, DycCallback callback) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        CallbackRegistry.getInstance().unregister(callback);
    }

}
