package com.huawei.updatesdk.b.h;

import android.content.Context;
import android.text.TextUtils;

/** Whether a server address can be looked up for the country: only for a known country code. */
public class CountryCheck {
    public static boolean canLookUp(Context context, String countryCode, boolean fromStore) {
        return context != null && !TextUtils.isEmpty(countryCode);
    }
}
