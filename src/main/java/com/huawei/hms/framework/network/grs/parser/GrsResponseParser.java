/*
 * Loads the app's GRS configuration through LocalConfigParser and parses its JSON into the
 * inherited model and countryItems fields. The constructor picks the configured name, or a
 * fallback when none is set, and calls loadConfig, marking loaded only when that call returns 0.
 * The parse methods override LocalConfigParser and share one convention: they return 0 on success
 * and -1 when the JSON is malformed or a required part is missing or empty.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.CountryItem;
import com.huawei.hms.framework.network.grs.local.model.LocalConfigModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Grs app config parser.
 *
 */
public class GrsResponseParser extends LocalConfigParser {

    /**
     * 
     * @param context context.
     * @param localEnabled localEnabled.
     */
    public GrsResponseParser(Context context, boolean localEnabled) {
        this.localEnabled = localEnabled;
        String grs = GrsApp.getInstance().getAppConfigName();
        Logger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + grs);
        // An empty app config name from GrsApp is replaced by a fixed default name, so loadConfig
        // is still called when GrsApp has no name set.
        int ret = loadConfig(TextUtils.isEmpty(grs) ? XorStringDecoder._se_v1("").intern() : grs, context, true);
        // Any non-zero result leaves loaded untouched.
        if (0 == ret) {
            this.loaded = true;
        }
    }

    @Override
    public int parseLocalConfig(String content) {
        String key = XorStringDecoder._se_v1("").intern();
        // model is replaced before parsing starts, so a failed parse leaves a new, partly filled
        // model rather than the previous one.
        model = new LocalConfigModel();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        JSONArray jsonContentArray = null;
        JSONObject contentInfo = null;
        String key1 = XorStringDecoder._se_v1("").intern();
        try {
            jsonContentArray = jsonObject.getJSONArray(key1);
            // Only the first element of the array is read and later elements are ignored; an empty
            // array makes getJSONObject throw, which gives -1.
            contentInfo = jsonContentArray.getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }

        key1 = XorStringDecoder._se_v1("").intern();
        try {
            String expire = contentInfo.getString(key1);
            model.setExpire(expire);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        key1 = XorStringDecoder._se_v1("").intern();
        JSONArray ips = null;
        try {
            // This array is only checked for presence and non-emptiness and is not stored. A
            // missing key throws, and an empty array returns -1 before any services are parsed.
            ips = contentInfo.getJSONArray(key1);
            if (null == ips || ips.length() == 0) {
                return -1;
            }
            // The services array is optional: without its key, the parse still succeeds with only
            // expire set.
            if (contentInfo.has(key)) {
                parseServices(contentInfo.getJSONArray(key));
            }
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseCountryConfig(String content) {
        String serviceKey = XorStringDecoder._se_v1("").intern();
        String countriesKey = XorStringDecoder._se_v1("").intern();
        String logTag = XorStringDecoder._se_v1("").intern();
        // countryItems is rebuilt on every call, so items from a previous parse are discarded.
        countryItems = new ArrayList<>(16);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonCountriesArray = null;
            String countryKey = XorStringDecoder._se_v1("").intern();
            // Two alternative keys are accepted for the country list, and the first takes
            // precedence. With neither key present, the method logs and then returns -1.
            if (jsonObject.has(countriesKey)) {
                jsonCountriesArray = jsonObject.getJSONArray(countriesKey);
            } else if (jsonObject.has(countryKey)) {
                jsonCountriesArray = jsonObject.getJSONArray(countryKey);
            } else {
                Logger.e(logTag, XorStringDecoder._se_v1("").intern());
            }

            if (jsonCountriesArray == null) {
                return -1;
            }
            // An empty country array is not an error: it leaves countryItems empty and returns 0.
            if (jsonCountriesArray.length() != 0) {
                for (int i = 0; i < jsonCountriesArray.length(); i++) {
                    JSONObject jsonCountryItem = jsonCountriesArray.getJSONObject(i);

                    CountryItem countryItem = new CountryItem();
                    String key = XorStringDecoder._se_v1("").intern();
                    // getString throws when a field is missing, so provider, country code and type
                    // are all required; the catch below turns that exception into -1.
                    countryItem.setProvider(jsonCountryItem.getString(key));

                    key = XorStringDecoder._se_v1("").intern();
                    countryItem.setCountryCode(jsonCountryItem.getString(key));

                    key = XorStringDecoder._se_v1("").intern();
                    countryItem.setCountriesType(jsonCountryItem.getString(key));

                    JSONArray jsonServicesArray = null;
                    if (jsonCountryItem.has(serviceKey)) {
                        jsonServicesArray = jsonCountryItem.getJSONArray(serviceKey);
                    } else if (jsonCountryItem.has(XorStringDecoder._se_v1("").intern())) {
                        jsonServicesArray = jsonCountryItem.getJSONArray(XorStringDecoder._se_v1("").intern());
                    } else {
                        Logger.w(logTag, XorStringDecoder._se_v1("").intern());
                    }
                    Set<String> servicelist = new HashSet<String>(16);
                    // A country without services aborts the whole parse with -1, but items already
                    // added for earlier countries stay in countryItems.
                    if (jsonServicesArray == null || jsonServicesArray.length() == 0) {
                        return -1;
                    } else {
                        for (int j = 0; j < jsonServicesArray.length(); j++) {
                            String service = (String) jsonServicesArray.get(j);
                            // Each element must be a string to pass the cast, and duplicate
                            // service names collapse in the HashSet.
                            servicelist.add(service);
                        }
                    }
                    countryItem.setServices(servicelist);
                    countryItems.add(countryItem);
                }

            }
        } catch (JSONException e) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int parseServiceConfig(String content) {
        // Delegates unchanged to the inherited parseServiceJson, so the return code is whatever
        // that method returns.
        return parseServiceJson(content);
    }
}
