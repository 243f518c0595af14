/*
 * Works out a country code for a GRS service item. resolveCountry returns null for an empty item,
 * returns a fixed string for the special item values it checks first, and otherwise hands the item
 * to resolveCountryFromTokens. That method splits the item into tokens and keeps only those in
 * knownTokens. It maps the first usable token to the service, registration or issue country
 * already held in GrsBaseInfo, or to the result of a GrsUrlQuery. No state is kept between calls
 * apart from the constant token set.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.GrsLocalConfigInfo;
import com.huawei.hms.framework.network.grs.processor.GrsUrlQuery;

import java.util.Collections;
import java.util.Set;

/**
 * 
 * Country resolver.
 *
 */
public class CountryResolver {

    private static final String logTag = "";

    /**
     * Unmodifiable view over a DefaultKeySet. resolveCountryFromTokens ignores any split token not
     * in this set, and callers cannot add tokens through this field.
     */
    public static final Set<String> knownTokens = Collections.unmodifiableSet(new DefaultKeySet(16));

    /**
     *
     * @param context
     * @param grsLocalConfigInfo
     * @param serviceItem
     * @param grsBaseInfo
     * @param isForOversea
     * @return the resolved country, or null if serviceItem is empty
     */
    public static String resolveCountry(Context context, GrsLocalConfigInfo grsLocalConfigInfo,
                                        String serviceItem, GrsBaseInfo grsBaseInfo, boolean isForOversea) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so either input yields
        // null, unlike the empty string returned when no token matches.
        if (TextUtils.isEmpty(serviceItem)) {
            Logger.w(logTag, XorStringDecoder._se_v1("").intern());
            return null;
        }

        // Either special value skips token parsing and yields a fixed string without reading
        // grsBaseInfo.
        if (XorStringDecoder._se_v1("").intern().equals(serviceItem) || XorStringDecoder._se_v1("").intern().equals(serviceItem)) {
            Logger.v(logTag, XorStringDecoder._se_v1("").intern());
            return XorStringDecoder._se_v1("").intern();
        }

        return resolveCountryFromTokens(context, grsLocalConfigInfo, serviceItem, grsBaseInfo, isForOversea);
    }

    /**
     * Tokens are tried in the order they appear in serviceItem. A token whose country field is
     * null, empty or equal to emptyValue falls through to the next token, while the GrsUrlQuery
     * branch ends the search with whatever the query returns. For example, with two tokens where
     * the first names an unset country and the second names a set one, the second's value is
     * returned.
     */
    private static String resolveCountryFromTokens(Context context, GrsLocalConfigInfo grsLocalConfigInfo,
                                                   String serviceItem, GrsBaseInfo grsBaseInfo, boolean isForOversea) {
        // 获取可能已经获取好的国家码等信息
        String country_servicetag = grsBaseInfo.getSerCountry();
        String country_regtag = grsBaseInfo.getRegCountry();
        String country_issuecountry = grsBaseInfo.getIssueCountry();
        // Each piece is trimmed before lookup, so spaces around separators do not stop a match.
        String[] serviceList = serviceItem.split(XorStringDecoder._se_v1("").intern());
        for (String service : serviceList) {
            String key = service.trim();
            // 判断serviceItem匹配进行相关国家码的提取，第一个匹配的关键字决定结果
            if (knownTokens.contains(key)) {
                key = service.trim();
                String emptyValue = XorStringDecoder._se_v1("").intern();
                // 取serCountry作为国家码
                if (XorStringDecoder._se_v1("").intern().equals(key) && !TextUtils.isEmpty(country_servicetag)
                        && !emptyValue.equals(country_servicetag)) {
                    Logger.i(logTag, XorStringDecoder._se_v1("").intern() + country_servicetag);
                    return country_servicetag;
                // 取regCountry作为国家码
                } else if (XorStringDecoder._se_v1("").intern().equals(service.trim()) && !TextUtils.isEmpty(country_regtag)
                        && !emptyValue.equals(country_regtag)) {
                    Logger.i(logTag, XorStringDecoder._se_v1("").intern() + country_regtag);
                    return country_regtag;
                // 取issueCountry作为国家码
                } else if (XorStringDecoder._se_v1("").intern().equals(service.trim())
                        && !TextUtils.isEmpty(country_issuecountry)
                        && !emptyValue.equals(country_issuecountry)) {
                    Logger.i(logTag, XorStringDecoder._se_v1("").intern() + country_issuecountry);
                    return country_issuecountry;
                } else if (XorStringDecoder._se_v1("").intern().equals(service.trim())) {
                    GrsBaseInfo grsBaseResult = grsBaseInfo;
                    // Only this branch builds a query, so context and grsLocalConfigInfo are used
                    // only when this token is reached before any other usable one.
                    GrsUrlQuery grsUrlQuery = new GrsUrlQuery(context, grsLocalConfigInfo, grsBaseResult);
                    String country = grsUrlQuery.getServiceUrl(isForOversea);
                    Logger.i(logTag, XorStringDecoder._se_v1("").intern() + country);
                    return country;
                }
            }
        }
        // When no token matches with a usable value, the result is the empty string, not null.
        return "";
    }

}
