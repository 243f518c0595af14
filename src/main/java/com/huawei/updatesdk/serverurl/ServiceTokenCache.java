/*
 * Supplies a value through getCountryCode, held in a static field shared by all instances.
 * onServerList fills it only while it is empty. It first tries to build a verification token with
 * ServiceVerifyKit from the given list and the device key list. If that yields nothing, it
 * requests app info from the default URL and takes its token. onUrlResolved overwrites the field
 * directly with the resolved URL.
 */
package com.huawei.updatesdk.serverurl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import com.huawei.updatesdk.b.e.ServerUrlProvider;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.net.task.RequestTask;
import com.huawei.updatesdk.framework.core.net.bean.Bean;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.util.log.LogUtil;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.device.DeviceInfoBase;
import com.huawei.updatesdk.device.ServiceConfigLoader;
import com.huawei.updatesdk.util.FormatUtil;
import com.huawei.updatesdk.util.PackageUtils;
import com.huawei.updatesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceTokenCache extends ServerUrlProvider {
    /**
     * Static, so every instance reads and writes the same value; it is null until onServerList or
     * onUrlResolved sets it.
     */
    private static String token;

    /**
     * Returns the builder's result, or null if any step throws; the Throwable is logged and
     * swallowed so onServerList can fall back to the network request.
     */
    private String buildVerifyToken(List<String> list) {
        String name = XorStringDecoder._se_v1("").intern();
        String value = null;

        try {
            Context context = AppConfig.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Package names are added only when the list has exactly one entry; a null, empty or
            // longer list leaves the builder without them.
            if (!FormatUtil.isEmpty(list) && list.size() < 2) {
                List<String> packages = new ArrayList<>();
                for (String uri2 : list) {
                    String pkg = PackageUtils.getPackageName(context, uri2);
                    // URIs that resolve to no package name are dropped.
                    if (!TextUtils.isEmpty(pkg)) {
                        packages.add(pkg);
                    }
                }

                if (!FormatUtil.isEmpty(packages)) {
                    builder.d(packages);
                }
            }

            DeviceInfoBase config = ServiceConfigLoader.getInstance();
            // Each key from the config is added under the same key name.
            for (String deviceId : config.getKeyList()) {
                builder.a(config.getKeyName(), deviceId);
            }

            value = builder.b();
            LogUtil.logInfo(name, XorStringDecoder._se_v1("").intern() + value);
        } catch (Throwable t) {
            LogUtil.logWarn(name, XorStringDecoder._se_v1("").intern() + t.toString());
        }


        return value;
    }

    private void refreshToken() {
        // Points the shared request URL at this provider's default URL before the request runs.
        RequestBean.setUrl(getDefaultUrl(AppConfig.getInstance().getContext()));

        AppRequestBean requestBean = new AppRequestBean(null);
        Bean bean = new RequestTask(requestBean, null).runWithRetry();

        // On failure nothing is logged and the token keeps whatever value it had.
        if (bean.isSuccess()) {
            AppResponseBean appResponse = (AppResponseBean) bean;
            String name = XorStringDecoder._se_v1("").intern();
            String value = null;
            // Without app info the token is left unchanged, and the whole response is logged
            // instead.
            if (appResponse.getAppInfo() != null) {
                token = appResponse.getAppInfo().getToken();
                value = XorStringDecoder._se_v1("").intern() + token;
            } else {
                value = XorStringDecoder._se_v1("").intern() + appResponse.toString();
            }

            LogUtil.logInfo(name, value);
        }

    }

    @Override
    public String getGrsServiceName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        return ResourceUtil.getString2(context, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public void onUrlResolved(String url) {
        String value = XorStringDecoder._se_v1("").intern() + url;
        String name = XorStringDecoder._se_v1("").intern();
        LogUtil.logInfo(name, value);

        token = url;

    }

    @Override
    public void onServerList(List<String> serverList) {
        // A non-empty token is kept, so later server lists are ignored once a token exists.
        if (!TextUtils.isEmpty(token)) {
            return;
        }

        token = buildVerifyToken(serverList);
        // The network fallback runs only when the verify kit produced null or an empty string.
        if (TextUtils.isEmpty(token)) {
            refreshToken();
        }

        String value = XorStringDecoder._se_v1("").intern() + token;
        String name = XorStringDecoder._se_v1("").intern();
        LogUtil.logInfo(name, value);
    }

    @Override
    public String getCountryCode() {
        return token;
    }
}
