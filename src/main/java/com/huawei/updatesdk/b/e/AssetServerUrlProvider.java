/*
 * Server address provider whose fallback address comes from a JSON file in the app's assets and is
 * cached in defaultUrl. getDefaultUrl reads and parses the file until it has a non-empty address.
 * It takes the first element of a top-level array, walks that element's entries, and keeps the
 * address of each entry whose type equals a fixed value. The country code comes from
 * OtaUpdateConfig, d reports true, and onServerList ignores its list.
 */
package com.huawei.updatesdk.b.e;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.util.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetServerUrlProvider extends ServerUrlProvider {
    /**
     * An empty value means not yet resolved; once it is non-empty, it is returned without reading
     * the asset again.
     */
    private String defaultUrl = "";

    private String readAsset(Context context, String fileName) throws IOException {
        InputStream stream = context.getAssets().open(fileName);
        // The buffer is sized by available() and filled by a single read; the count actually read
        // is only logged.
        byte[] buffer = new byte[stream.available()];
        int read = stream.read(buffer);
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(read);
        LogUtil.logInfo(XorStringDecoder._se_v1("").intern(), sb.toString());
        stream.close();
        return new String(buffer, XorStringDecoder._se_v1("").intern());
    }

    @Override
    public String getCountryCode() {
        return OtaUpdateConfig.getInstance().getCountryCode();
    }

    @Override
    public String getDefaultUrl(Context context) {
        if (!TextUtils.isEmpty(this.defaultUrl)) {
            return this.defaultUrl;
        }
        // Any failure, such as a missing asset, bad JSON or an absent key, is logged and leaves
        // defaultUrl unchanged, so a later call tries again.
        try {
            String content = readAsset(context, XorStringDecoder._se_v1("").intern());
            JSONObject root = new JSONObject(content);
            JSONArray entries = root.getJSONArray(XorStringDecoder._se_v1("").intern()).getJSONObject(0).getJSONArray(XorStringDecoder._se_v1("").intern());
            // The loop does not stop at a match, so when several entries match, the last one's
            // address is kept.
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String type = entry.getString(XorStringDecoder._se_v1("").intern());
                if (TextUtils.equals(XorStringDecoder._se_v1("").intern(), type)) {
                    this.defaultUrl = entry.getJSONObject(XorStringDecoder._se_v1("").intern()).getString(XorStringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception unused) {
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
        return this.defaultUrl;
    }

    @Override
    public String getGrsServiceName() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public void onServerList(List<String> list) {
    }

    /**
     * ServerUrlProvider.b passes this flag to CountryCheck.canLookUp, which does not use it.
     */
    @Override
    public boolean d() {
        return true;
    }
}
