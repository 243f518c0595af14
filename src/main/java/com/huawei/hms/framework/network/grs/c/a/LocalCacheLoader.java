/*
 * Loads server settings from an asset JSON once per process and caches them in a static
 * ServerConfig. The asset's top-level object holds a cluster object with a list of base URLs, a
 * base path, an app path format and an integer timeout. The method is synchronized, so concurrent
 * first callers read the asset only once.
 */
package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.processor.report.ServerConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCacheLoader {
    private static final String TAG = "";
    private static ServerConfig config;

    public static synchronized ServerConfig loadFromCache(Context context) {
        if (config != null) {
            return config;
        } else {
            String localCacheFileStr = AssetReader.readAssetAsString(XorStringDecoder._se_v1("").intern(), context);
            // A missing or empty asset returns null without caching, so the next call reads the
            // asset again.
            if (TextUtils.isEmpty(localCacheFileStr)) {
                return null;
            }

            try {
                JSONObject cfgClusterJson = null;
                JSONObject cfgAllCluster = new JSONObject(localCacheFileStr);
                String configClusterKey = XorStringDecoder._se_v1("");
                cfgClusterJson = cfgAllCluster.getJSONObject(configClusterKey.intern());
                JSONArray jsonArray = cfgClusterJson.getJSONArray(XorStringDecoder._se_v1("").intern());
                List<String> countries = null;
                // An empty array leaves the list null, and null is then passed to setBaseUrls.
                if (jsonArray != null && jsonArray.length() > 0) {
                    countries = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        countries.add(jsonArray.get(i).toString());
                    }
                }
                // config is set before its fields are read, so a JSONException on a later field
                // keeps and returns the object with the fields read so far. An exception thrown
                // earlier leaves config null.
                config = new ServerConfig();
                config.setBaseUrls(countries);
                config.setBasePath(cfgClusterJson.getString(
                    XorStringDecoder._se_v1("").intern()));
                config.setAppPathFormat(
                    cfgClusterJson.getString(XorStringDecoder._se_v1("").intern()));
                config.setTimeout(cfgClusterJson.getInt(
                    XorStringDecoder._se_v1("").intern()));
            } catch (JSONException e) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
            }
            return config;
        }
    }
}
