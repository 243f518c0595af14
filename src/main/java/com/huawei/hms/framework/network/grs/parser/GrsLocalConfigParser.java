/*
 * Parses JSON configuration text into the inherited AppConfig model, the inherited countryItems
 * list and per-service route tables, reporting success as 0 and failure as -1. The constructor
 * hands a key and the context to the inherited loadConfig and sets loaded only when that returns
 * 0. parseLocalConfig replaces the model with one holding a version and an expiry time.
 * parseCountryConfig rebuilds countryItems. parseServiceConfig adds services to the model,
 * creating the model if it is absent, records each service name in loadedServices so later calls
 * skip it, and hands each service's country groups to parseServiceList.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsLocalConfigParser extends LocalConfigParser {
    /**
     * localEnabled is assigned before loadConfig is called, so the flag is already set for
     * anything that call triggers.
     */
    public GrsLocalConfigParser(Context context, boolean localEnabled) {
        this.localEnabled = localEnabled;
        if (loadConfig(XorStringDecoder._se_v1("").intern(), context, false) == 0) {
            loaded = true;
        }
    }

    @Override
    public int parseLocalConfig(String jsonStr) {
        // The model is replaced before any parsing, so a failed parse leaves a fresh, unfilled
        // AppConfig rather than the previous result.
        model = new AppConfig();
        JSONObject localConfigJASStrGrs;
        try {
            localConfigJASStrGrs = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), e);
            // Each required lookup below follows the same pattern: a missing key or a value of the
            // wrong JSON type logs a warning and returns -1.
            return -1;
        }
        String packageName = XorStringDecoder._se_v1("").intern();
        JSONObject appVersionObj;
        try {
            // The top-level value under this key must be a JSON object, and the remaining lookups
            // all read from it.
            appVersionObj = localConfigJASStrGrs.getJSONObject(packageName);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        String appSdkVersion = XorStringDecoder._se_v1("").intern();
        try {
            appSdkVersion = appVersionObj.getString(appSdkVersion);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        String sdkPkgName = XorStringDecoder._se_v1("").intern();
        long expire;
        try {
            // The expiry is read as a long from the same object that holds the version string.
            expire = appVersionObj.getLong(sdkPkgName);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }

        String bizServiceKey = XorStringDecoder._se_v1("").intern();
        JSONArray ach;
        try {
            ach = appVersionObj.getJSONArray(bizServiceKey);
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(),
                    XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        // Version and expiry are stored only after all four lookups succeed; the array is checked
        // but not stored.
        model.setVersion(appSdkVersion);
        model.setExpireTime(expire);
        // An empty array still fails with -1, even though version and expiry have already been set
        // on the model.
        if (ach == null || ach.length() == 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Each key of serviceObj becomes one CountryGroup whose id is that key, with a name, a
     * description and a set of country strings; a null or empty serviceObj yields an empty list.
     */
    public List<CountryGroup> parseServiceList(JSONArray service, JSONObject serviceObj) {
        String grsParasKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();

        if (serviceObj != null && serviceObj.length() != 0) {
            List<CountryGroup> serviceItemList = new ArrayList<>(16);
            JSONObject serviceItemObj;
            JSONArray serviceItemArr;
            try {
                Iterator<String> requestName = serviceObj.keys();
                while (requestName.hasNext()) {
                    String getKey = requestName.next();
                    CountryGroup serviceItem = new CountryGroup();
                    serviceItem.setId(getKey);
                    serviceItemObj = serviceObj.getJSONObject(getKey);
                    getKey = XorStringDecoder._se_v1("").intern();
                    serviceItem.setName(serviceItemObj.getString(getKey));
                    getKey = XorStringDecoder._se_v1("").intern();
                    serviceItem.setDescription(serviceItemObj.getString(getKey));
                    serviceItemArr = null;
                    boolean hasGrsParas = serviceItemObj.has(grsParasKey);
                    // the primary key wins, otherwise fall back to the alternate key
                    getKey = XorStringDecoder._se_v1("").intern();
                    // The first key takes precedence; when neither key is present, only a warning
                    // is logged and serviceItemArr stays null.
                    if (hasGrsParas) {
                        getKey = grsParasKey;
                        serviceItemArr = serviceItemObj.getJSONArray(getKey);
                    } else if (serviceItemObj.has(getKey)) {
                        serviceItemArr = serviceItemObj.getJSONArray(getKey);
                    } else {
                        getKey = XorStringDecoder._se_v1("").intern();
                        Logger.w(tag, getKey);
                    }
                    Set<String> grsParaSet = new HashSet<>(16);
                    // One group without countries makes the whole call return an empty list,
                    // discarding groups already collected.
                    if (serviceItemArr == null || serviceItemArr.length() == 0) {
                        return new ArrayList<>();
                    }
                    // Entries go into a set, so duplicates collapse: the array ["A","A","B"] gives
                    // the two-element set {A, B}.
                    for (int i = 0; i < serviceItemArr.length(); ++i) {
                        String string = (String) serviceItemArr.get(i);
                        grsParaSet.add(string);
                    }
                    serviceItem.setCountries(grsParaSet);
                    serviceItemList.add(serviceItem);
                }
            } catch (JSONException e) {
                // A missing name or description, or a value of the wrong type, also yields an
                // empty list instead of a partial one.
                Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
                return new ArrayList<>();
            }
            return serviceItemList;
        }
        return new ArrayList<>();
    }

    @Override
    public int parseCountryConfig(String jsonStr) {
        String grsParasKey = XorStringDecoder._se_v1("").intern();
        String countryServicesKey = XorStringDecoder._se_v1("").intern();
        String loggingTag = XorStringDecoder._se_v1("").intern();
        JSONObject appVersionObj;
        JSONObject serviceObj;
        // countryItems is rebuilt on every call, so earlier results are dropped even if this parse
        // fails.
        countryItems = new ArrayList<>(16);
        try {
            appVersionObj = new JSONObject(jsonStr);
            boolean hasCountryServices = appVersionObj.has(countryServicesKey);
            String altServicesKey = XorStringDecoder._se_v1("").intern();
            // Groups are read from the first key if present, otherwise from the alternate key;
            // with neither, -1 is returned after an error log.
            if (hasCountryServices) {
                serviceObj = appVersionObj.getJSONObject(countryServicesKey);
            } else if (appVersionObj.has(altServicesKey)) {
                serviceObj = appVersionObj.getJSONObject(altServicesKey);
            } else {
                String containsKey = XorStringDecoder._se_v1("").intern();
                Logger.e(loggingTag, containsKey);
                serviceObj = null;
            }
            if (serviceObj == null) {
                return -1;
            }
            // An empty groups object is not an error: the method returns 0 with countryItems left
            // empty.
            if (serviceObj.length() != 0) {
                Iterator<String> allKeys = serviceObj.keys();
                while (allKeys.hasNext()) {
                    String service = allKeys.next();
                    CountryGroup countryItem = new CountryGroup();
                    countryItem.setId(service);
                    JSONObject countryObj = serviceObj.getJSONObject(service);
                    String grsbaseurl = XorStringDecoder._se_v1("").intern();
                    countryItem.setName(countryObj.getString(grsbaseurl));
                    String server = XorStringDecoder._se_v1("").intern();
                    countryItem.setDescription(countryObj.getString(server));
                    JSONArray paras = null;
                    boolean hasGrsParas = countryObj.has(grsParasKey);
                    grsbaseurl = XorStringDecoder._se_v1("").intern();
                    // The country array uses the same two-key precedence as parseServiceList.
                    if (hasGrsParas) {
                        grsbaseurl = grsParasKey;
                        paras = countryObj.getJSONArray(grsbaseurl);
                    } else if (countryObj.has(grsbaseurl)) {
                        paras = countryObj.getJSONArray(grsbaseurl);
                    } else {
                        grsbaseurl = XorStringDecoder._se_v1("").intern();
                        Logger.w(loggingTag, grsbaseurl);
                    }
                    Set<String> countryParaSet = new HashSet<>(16);
                    if (paras == null || paras.length() == 0) {
                        // Unlike parseServiceList, a group without countries fails with -1, and
                        // groups added before it stay in countryItems.
                        return -1;
                    }
                    for (int i = 0; i < paras.length(); ++i) {
                        String string = (String) paras.get(i);
                        countryParaSet.add(string);
                    }
                    countryItem.setCountries(countryParaSet);
                    countryItems.add(countryItem);
                }
            }
            return 0;
        } catch (JSONException e) {
            String str1 = XorStringDecoder._se_v1("").intern();
            Logger.w(loggingTag, str1, e);
            return -1;
        }
    }

    @Override
    public int parseServiceConfig(String jsonStr) {
        String ctsKey = XorStringDecoder._se_v1("").intern();
        String countryServicesKey = XorStringDecoder._se_v1("").intern();
        String grsParasKey = XorStringDecoder._se_v1("").intern();
        String logTag = XorStringDecoder._se_v1("").intern();
        JSONObject GrsConfigObj;
        try {
            GrsConfigObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        JSONObject serviceObj;
        String serviceName = XorStringDecoder._se_v1("").intern();
        try {
            // Services must sit in a JSON object under this top-level key; otherwise -1 is
            // returned before any service is touched.
            serviceObj = GrsConfigObj.getJSONObject(serviceName);
        } catch (JSONException e) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
        Iterator<String> serviceNames = serviceObj.keys();
        JSONObject requestNameObject;
        JSONArray requestArray;
        JSONObject appVersionObj;
        while (serviceNames.hasNext()) {
            String servicesName = serviceNames.next();
            ServiceConfig serviceItem = new ServiceConfig();
            serviceItem.setName(servicesName);
            // each service is parsed only once, and only when local config is enabled
            if (loadedServices.contains(servicesName)) {
                continue;
            }
            // The name is recorded before the localEnabled check, so a service skipped because
            // local config is disabled is still marked as loaded, and a service that fails below
            // stays marked without being added to the model.
            loadedServices.add(servicesName);
            if (!localEnabled) {
                continue;
            }

            try {
                appVersionObj = serviceObj.getJSONObject(servicesName);
                String getKey = XorStringDecoder._se_v1("").intern();
                // A missing routing string or route array aborts the whole call with -1; services
                // added in earlier iterations remain in the model.
                serviceItem.setRouting(appVersionObj.getString(getKey));
                getKey = XorStringDecoder._se_v1("").intern();
                requestArray = appVersionObj.getJSONArray(getKey);
            } catch (JSONException e) {
                Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
                return -1;
            }
            for (int i = 0; i < requestArray.length(); ++i) {
                try {
                    requestNameObject = (JSONObject) requestArray.get(i);
                    ServiceRoute grsServiceItem = new ServiceRoute();
                    // The route key comes from the first key if present, else from the alternate
                    // key; with neither, a verbose message is logged and a fallback value is used.
                    boolean requestHas = requestNameObject.has(ctsKey);
                    String getKey = XorStringDecoder._se_v1("").intern();
                    if (requestHas) {
                        getKey = ctsKey;
                        getKey = requestNameObject.getString(getKey);
                    } else if (requestNameObject.has(getKey)) {
                        getKey = requestNameObject.getString(getKey);
                    } else {
                        getKey = XorStringDecoder._se_v1("").intern();
                        Logger.v(logTag, getKey);
                        getKey = XorStringDecoder._se_v1("").intern();
                    }
                    grsServiceItem.setKey(getKey);
                    String requestName = XorStringDecoder._se_v1("").intern();
                    // Every entry of the address object is copied into the map, so
                    // {"x":"h1","y":"h2"} becomes x→h1 and y→h2.
                    JSONObject headersObj = requestNameObject.getJSONObject(requestName);
                    HashMap<String, String> headers = new HashMap<>(16);
                    Iterator<String> headerKeys = headersObj.keys();
                    while (headerKeys.hasNext()) {
                        getKey = headerKeys.next();
                        String values = headersObj.getString(getKey);
                        headers.put(getKey, values);
                    }
                    grsServiceItem.setAddresses(headers);
                    String key = grsServiceItem.getKey();
                    // Routes are stored under their own key, taken back from the ServiceRoute just
                    // built.
                    serviceItem.addRoute(key, grsServiceItem);
                } catch (JSONException e) {
                    Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
                    // Any malformed route ends the call with -1, so the current service is never
                    // added to the model.
                    return -1;
                }
            }
            try {
                // When neither country key is present, countryList stays null and null is stored
                // as the service's country groups.
                List<CountryGroup> countryList = null;
                if (appVersionObj.has(grsParasKey)) {
                    JSONObject countryObj = appVersionObj.getJSONObject(grsParasKey);
                    // parseServiceList returns an empty list instead of throwing on malformed
                    // groups, so in this block only getJSONObject can throw.
                    countryList = parseServiceList(null, countryObj);
                } else if (appVersionObj.has(countryServicesKey)) {
                    JSONObject countryObj = appVersionObj.getJSONObject(countryServicesKey);
                    countryList = parseServiceList(null, countryObj);
                } else {
                    String Str = XorStringDecoder._se_v1("").intern();
                    Logger.v(logTag, Str);
                }
                serviceItem.setCountryGroups(countryList);
                // The model is created here if needed, so services can be added even when
                // parseLocalConfig has not run or was never called.
                if (model == null) {
                    model = new AppConfig();
                }
                model.addService(servicesName, serviceItem);
            } catch (JSONException e) {
                Logger.w(logTag, XorStringDecoder._se_v1("").intern(), e);
                return -1;
            }

        }
        // Success is reported even when every service was skipped as already loaded or disabled.
        return 0;
    }
}
