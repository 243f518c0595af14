package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;

/** The caller's parameters of a GRS lookup: app name and the three country codes. */
@Getter
@Setter
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    /** Query string of the non-empty parameters (the given app name first), encoded when asked. */
    public String getGrsReqParamJoint(boolean encode, boolean withCountries, String app, Context context) {
        Uri.Builder builder = new Uri.Builder();
        String[][] params = {{"appName", app}, {"serCountry", serCountry}, {"regCountry", regCountry},
            {"issueCountry", issueCountry}};
        for (String[] param : params) {
            if (!TextUtils.isEmpty(param[1])) {
                builder.appendQueryParameter(param[0], param[1]);
            }
        }
        String query = encode ? builder.build().getEncodedQuery() : builder.build().getQuery();
        return query == null ? "" : query;
    }

    /** Key of this lookup's cache and back-off entries: package and parameters. */
    public String getGrsParasKey(boolean encode, boolean withCountries, Context context) {
        return context.getPackageName() + "#" + getGrsReqParamJoint(encode, withCountries, appName, context);
    }

    /** Tag of a pending request: the same parameters share one request. */
    public String getGrsParasTag(boolean encode, boolean withCountries, Context context) {
        return getGrsParasKey(encode, withCountries, context);
    }
}
