/*
 * Loads routing configuration from the app's assets into a LocalConfigModel and answers lookups of
 * a service's server values for a country. loadConfig first sends one named asset through the
 * subclass hooks parseCountryConfig, parseLocalConfig and parseServiceConfig. It then scans every
 * root asset whose name matches a pattern and feeds each to parseCountryJson and parseServiceJson.
 * Country groups wait in countryItems until updateCountryValues turns them into a
 * country-to-group-id map. getValueMap resolves a country, maps it to a group id, uses that id as
 * a server name within the service, and returns that server's value map.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.LocalConfigModel;
import com.huawei.hms.framework.network.grs.local.model.ServerConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.params.GrsParasKey;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalConfigParser {
    /**
     * local configuration entity class
     */
    public LocalConfigModel model;

    /**
     * Groups filled by parseCountryJson and set to null by updateCountryValues;
     * parseCountryContent re-parses country data only while this is null or empty, so pending
     * groups block later files' groups.
     */
    public List<CountryGroup> countryItems;

    /**
     * Country code to group id, filled by updateCountryValues; getValueMap uses it for services
     * that have no country groups of their own.
     */
    public Map<String, String> countryValues = new ConcurrentHashMap<>(16);

    /**
     * Nothing in this class sets this flag; getValueMap returns null while it is false.
     */
    public boolean loaded = false;

    /**
     * Gates country parsing in parseContent and parseCountryContent, and whether parseServices
     * stores anything in the model.
     */
    public boolean localEnabled = false;

    /**
     * Names seen by parseServices across all files; the first definition of a name wins and later
     * ones are skipped.
     */
    public Set<String> loadedServices = new HashSet<>(16);

    /**
     * parsing service configuration
     *
     * @return -1 indicates abnormal parsing, 0 indicates normal parsing
     */
    public abstract int parseServiceConfig(String content);

    /**
     * parsing the local configuration
     *
     * @return -1 indicates abnormal parsing, 0 indicates normal parsing
     */
    public abstract int parseLocalConfig(String content);

    /**
     * parsing a country
     *
     * @return -1 indicates abnormal parsing, 0 indicates normal parsing
     */
    public abstract int parseCountryConfig(String content);

    /**
     * analytical service column table
     *
     * @param services
     *            services array
     * @throws JSONException
     *             JSON parsing abnormal
     */
    public void parseServices(JSONArray services) throws JSONException {
        // A null or empty array is a no-op, not an error.
        if (services == null || services.length() == 0) {
            return;
        }

        // A missing or mistyped field throws JSONException and ends the loop; services handled
        // before it stay in the model and in loadedServices, and parseServiceJson then returns -1.
        for (int i = 0; i < services.length(); i++) {
            JSONObject serviceObject = services.getJSONObject(i);
            ServiceConfig serviceItem = new ServiceConfig();
            String serviceName = serviceObject.getString(XorStringDecoder._se_v1("").intern());
            serviceItem.setName(serviceName);

            // The name is recorded even when localEnabled is false, so a service skipped now is
            // also skipped if a later file defines it with local parsing on.
            if (loadedServices.contains(serviceName)) {
                continue;
            }
            loadedServices.add(serviceName);

            // Only in this branch does a service get a group name, servers and country groups and
            // get stored in the model.
            if (localEnabled) {
                serviceItem.setGroupName(serviceObject.getString(XorStringDecoder._se_v1("").intern()));
                JSONArray serverArray = serviceObject.getJSONArray(XorStringDecoder._se_v1("").intern());
                String tag = XorStringDecoder._se_v1("").intern();
                for (int k = 0; k < serverArray.length(); k++) {
                    JSONObject server = (JSONObject) serverArray.get(k);
                    ServerConfig serverBean = new ServerConfig();
                    String serverName;
                    // The server name comes from a primary key, else from a second key, else from
                    // a fixed default, which is logged.
                    String nameKey = XorStringDecoder._se_v1("").intern();
                    if (server.has(nameKey)) {
                        serverName = server.getString(nameKey);
                    } else {
                        nameKey = XorStringDecoder._se_v1("").intern();
                        if (server.has(nameKey)) {
                            serverName = server.getString(nameKey);
                        } else {
                            Logger.v(tag, XorStringDecoder._se_v1("").intern());
                            serverName = XorStringDecoder._se_v1("").intern();
                        }
                    }

                    serverBean.setName(serverName);
                    // Every entry of the nested object is copied with getString, which in org.json
                    // turns numbers and booleans into their text form.
                    JSONObject keyIndexObj = server.getJSONObject(XorStringDecoder._se_v1("").intern());
                    Map<String, String> keyIndex = new HashMap<>(16);
                    Iterator<String> it = keyIndexObj.keys();
                    while (it.hasNext()) {
                        String keyName = it.next();
                        keyIndex.put(keyName, keyIndexObj.getString(keyName));
                    }
                    serverBean.setValues(keyIndex);
                    // Servers are stored under their name, which getValueMap later looks up with a
                    // country group id.
                    serviceItem.addServer(serverBean.getName(), serverBean);
                }

                // Groups come from one of two keys; if neither is present countries stays null and
                // getValueMap falls back to countryValues.
                List<CountryGroup> countries = null;
                String ctyNode = XorStringDecoder._se_v1("").intern();
                if (serviceObject.has(ctyNode)) {
                    countries = parseCountryList(serviceObject.getJSONArray(ctyNode));
                } else {
                    ctyNode = XorStringDecoder._se_v1("").intern();
                    if (serviceObject.has(ctyNode)) {
                        countries = parseCountryList(serviceObject.getJSONArray(ctyNode));
                    } else {
                        Logger.i(tag, XorStringDecoder._se_v1("").intern());
                    }
                }

                serviceItem.setCountryGroups(countries);
                // The model is created on the first stored service.
                if (model == null) {
                    model = new LocalConfigModel();
                }
                model.addService(serviceName, serviceItem);
            }
        }
    }

    /**
     * analytical national column table
     *
     * @param countryArray
     *            country array
     * @return country group list, empty if parsing fails
     */
    public List<CountryGroup> parseCountryList(JSONArray countryArray) {
        // Builds a CountryGroup with id, name, description and a set of country codes for each
        // array element; the codes come from a primary key or a fallback key.
        String mappingKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        if (countryArray == null || countryArray.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryGroup> list = new ArrayList<>(16);
            for (int m = 0; m < countryArray.length(); m++) {
                JSONObject countryObj = countryArray.getJSONObject(m);
                CountryGroup countryBean = new CountryGroup();
                countryBean.setId(countryObj.getString(XorStringDecoder._se_v1("").intern()));
                countryBean.setName(countryObj.getString(XorStringDecoder._se_v1("").intern()));
                countryBean.setDescription(countryObj.getString(XorStringDecoder._se_v1("").intern()));
                JSONArray countryArry = null;
                String fallbackKey = XorStringDecoder._se_v1("").intern();
                if (countryObj.has(mappingKey)) {
                    countryArry = countryObj.getJSONArray(mappingKey);
                } else if (countryObj.has(fallbackKey)) {
                    countryArry = countryObj.getJSONArray(fallbackKey);
                } else {
                    Logger.w(tag, XorStringDecoder._se_v1("").intern());
                }
                Set<String> coun = new HashSet<>(16);
                // One group without codes discards the whole result: with three groups where the
                // second lacks a code list, the method returns an empty list, not the first group.
                if (countryArry == null || countryArry.length() == 0) {
                    return new ArrayList<>();
                }
                for (int n = 0; n < countryArry.length(); n++) {
                    // Each code element must be a string for this cast.
                    coun.add((String) countryArry.get(n));
                }
                countryBean.setCountries(coun);
                list.add(countryBean);
            }
            return list;
        } catch (JSONException e) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    /**
     * check whether the configuration retrieval is complete.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * read the default configuration file from assets.
     *
     * @return -1 indicates abnormal, 0 indicates normal parsing
     */
    public int loadConfig(String fileName, Context context, boolean isServiceMap) {
        // Failure of the named asset is fatal only when isServiceMap is true; the pattern-matched
        // assets are scanned either way, and their result is ignored, so 0 is returned even if
        // none parsed.
        int serviceLoad = loadFromAsset(fileName, context);

        if (serviceLoad != 0 && isServiceMap) {
            return -1;
        }
        loadFromAssets(context);
        return 0;
    }

    /**
     * By country boolean value, local boolean value and
     * country mapping table return the configured value of the corresponding field.
     *
     * @param key
     *            service name in the configuration
     * @param field
     *            the key of a configuration item
     * @param isCountryAdapter
     *            whether country information mapping is performed
     * @return the value corresponding to the field.
     */
    public String getValue(Context context, GrsParasKey grsParasKey, GrsBaseInfo grsBaseInfo,
        String key, String field, boolean isCountryAdapter) {
        Map<String, String> serverInfo;
        serverInfo = getValueMap(context, grsParasKey, grsBaseInfo, key, isCountryAdapter);

        if (serverInfo == null) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), key);
            return null;
        }

        // A missing service, country or server and a missing field all give null, so the caller
        // cannot tell them apart.
        return serverInfo.get(field);
    }

    /**
     * Builds a fresh map on each lookup for services with their own groups: a fixed default pair
     * first, then the issue, registration, serve and resolved countries each mapped to the id of a
     * group containing it. Groups are walked in order, so if groups A and B both contain the
     * registration country, it maps to B's id.
     */
    private Map<String, String> buildCountryMap(List<CountryGroup> countries,
        GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> countryMap = new ConcurrentHashMap<>(16);
        countryMap.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        for (CountryGroup cty : countries) {
            if (cty.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryMap.put(grsBaseInfo.getIssueCountry(), cty.getId());
            }
            if (cty.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryMap.put(grsBaseInfo.getRegCountry(), cty.getId());
            }
            if (cty.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryMap.put(grsBaseInfo.getSerCountry(), cty.getId());
            }
            if (cty.getCountries().contains(country)) {
                Logger.v(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                countryMap.put(country, cty.getId());
            }
        }

        return countryMap;
    }

    /**
     * Returns null while not loaded, when there is no model, when the service is unknown, when no
     * country resolves, or when no server matches; otherwise returns the server's value map.
     */
    public Map<String, String> getValueMap(Context context, GrsParasKey grsParasKey,
        GrsBaseInfo grsBaseInfo, String key, boolean isCountryAdapter) {
        if (!loaded) {
            return null;
        }
        String tag = XorStringDecoder._se_v1("").intern();
        if (model == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
            return null;
        }

        ServiceConfig configModel = model.getService(key);
        if (configModel == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), key);
            return null;
        }

        // The country depends on the service's group name as well as the request info, so two
        // services can resolve different countries.
        String country = CountryResolver.resolveCountry(context, grsParasKey, configModel.getGroupName(),
            grsBaseInfo, isCountryAdapter);
        if (country == null) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(),
                configModel.getGroupName());
            return null;
        }

        List<CountryGroup> countries = configModel.getCountryGroups();
        Map<String, String> countryMap;
        // countryValues stays empty until updateCountryValues runs, except for its default pair.
        if (countries == null || countries.size() == 0) {
            countryMap = countryValues;
        } else {
            countryMap = buildCountryMap(countries, grsBaseInfo, country);
        }

        // A country found in no group gives a null server name, and the method then returns null
        // unless getServer maps that to a server.
        String serverName = countryMap.get(country);
        ServerConfig server = configModel.getServer(serverName);

        if (server == null) {
            return null;
        }
        return server.getValues();
    }

    public LocalConfigModel getModel() {
        return model;
    }

    /**
     * Seeds the same default pair as buildCountryMap, then maps the issue, registration and serve
     * countries to group ids. Setting countryItems to null means the groups are applied once;
     * later calls only re-put the default pair, and the next matching asset may load new groups.
     */
    public void updateCountryValues(GrsBaseInfo grsBaseInfo) {
        countryValues.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        if (countryItems != null && !countryItems.isEmpty()) {
            for (CountryGroup cty : countryItems) {
                if (cty.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                    countryValues.put(grsBaseInfo.getIssueCountry(), cty.getId());
                }
                if (cty.getCountries().contains(grsBaseInfo.getRegCountry())) {
                    countryValues.put(grsBaseInfo.getRegCountry(), cty.getId());
                }
                if (cty.getCountries().contains(grsBaseInfo.getSerCountry())) {
                    countryValues.put(grsBaseInfo.getSerCountry(), cty.getId());
                }
            }
            countryItems = null;
        }
    }

    /**
     * Returns -1 when the asset reads as empty or any parse hook fails.
     */
    private int loadFromAsset(String fileName, Context context) {
        String json = AssetReader.readAssetAsString(fileName, context);
        if (parseContent(json) == 0) {
            Logger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return 0;
        }

        return -1;
    }

    /**
     * parses every matching asset file, 0 if at least one was parsed successfully
     */
    private int loadFromAssets(Context context) {
        // Lists the root of the assets and returns 0 if at least one matching file parsed; if
        // listing throws, it logs and returns -1.
        String tag = XorStringDecoder._se_v1("").intern();
        AssetManager assetManager = context.getAssets();
        int result = -1;
        try {
            String[] fileNames = assetManager.list("");

            if (fileNames == null || fileNames.length <= 0) {
                return result;
            }

            for (String fileName : fileNames) {
                // Because of the short circuit, only files whose names match are read.
                if (Pattern.matches(XorStringDecoder._se_v1("").intern(), fileName)
                    && parseCountryContent(AssetReader.readAssetAsString(fileName, context)) == 0) {
                    Logger.i(tag, XorStringDecoder._se_v1("").intern());
                    result = 0;
                }
            }
        } catch (IOException ex) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern());
        }
        return result;
    }

    /**
     * Runs the country hook (only with localEnabled), the local hook, then the service hook,
     * stopping at and returning the first nonzero status.
     */
    private int parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }

        if (localEnabled) {
            int countryRes = parseCountryConfig(content);
            if (countryRes != 0) {
                return countryRes;
            }
        }

        int localRes = parseLocalConfig(content);
        if (localRes != 0) {
            return localRes;
        }

        return parseServiceConfig(content);
    }

    private int parseCountryContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }

        // Country data is parsed only when no groups are pending, so the services of a second file
        // are still parsed but its groups are not.
        if (localEnabled && (countryItems == null || countryItems.isEmpty())) {
            int countryRes = parseCountryJson(content);
            if (countryRes != 0) {
                return countryRes;
            }
        }

        return parseServiceJson(content);
    }

    public Set<String> getLoadedServices() {
        return loadedServices;
    }

    /**
     * analyze the json contents of the service configuration.
     *
     * @param content
     *            file contents
     * @return status code
     */
    public int parseServiceJson(String content) {
        // A missing top-level services array throws JSONException and gives -1, as do errors
        // inside parseServices.
        try {
            JSONObject jsonContent = new JSONObject(content);
            JSONArray services = jsonContent.getJSONArray(XorStringDecoder._se_v1("").intern());
            parseServices(services);
            return 0;
        } catch (JSONException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * analyze the json contents of the country configuration.
     *
     * @param content
     *            file contents
     * @return status code
     */
    public int parseCountryJson(String content) {
        String countryKey = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // The list is replaced before parsing, so after any failure it is empty rather than
        // holding earlier groups.
        countryItems = new ArrayList<>(16);
        try {
            JSONObject jsonContent = new JSONObject(content);
            JSONArray countries = null;
            String extendedKey = XorStringDecoder._se_v1("").intern();
            if (jsonContent.has(countryKey)) {
                countries = jsonContent.getJSONArray(countryKey);
            } else if (jsonContent.has(extendedKey)) {
                countries = jsonContent.getJSONArray(extendedKey);
            } else {
                Logger.e(tag, XorStringDecoder._se_v1("").intern());
            }

            // With neither key present this returns -1 and leaves countryItems empty.
            if (countries == null) {
                return -1;
            } else {
                // parseCountryList returns an empty list on bad data, so this still returns 0;
                // countryItems then stays empty and the next matching asset gets to parse its
                // groups.
                countryItems.addAll(parseCountryList(countries));
                return 0;
            }
        } catch (JSONException e) {
            Logger.w(tag, XorStringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}
