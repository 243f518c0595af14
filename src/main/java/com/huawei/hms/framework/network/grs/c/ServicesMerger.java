/*
 * Merges two JSON objects that each hold a string array under one key into a single object whose
 * array is their union without duplicates.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesMerger {
    public static String merge(String first, String second) throws JSONException {
        // Equal strings are returned as they are, without being parsed.
        return first.equals(second) ? first : mergeArrays(first, second);
    }

    private static String mergeArrays(String first, String second) throws JSONException {
        // The HashSet drops duplicates and order; e.g. [a, b] and [b, c] give a, b and c in set
        // iteration order.
        HashSet values = new HashSet();
        String arrayKey = XorStringDecoder._se_v1("").intern();
        // An empty input is skipped; a non-empty one without the array key makes getJSONArray
        // throw to the caller.
        if (!TextUtils.isEmpty(first)) {
            JSONObject firstObject = new JSONObject(first);
            JSONArray firstArray = firstObject.getJSONArray(arrayKey);
            for (int i = 0; i < firstArray.length(); ++i) {
                values.add(firstArray.getString(i));
            }
        }
        if (!TextUtils.isEmpty(second)) {
            JSONObject secondObject = new JSONObject(second);
            JSONArray secondArray = secondObject.getJSONArray(arrayKey);
            for (int i = 0; i < secondArray.length(); ++i) {
                values.add(secondArray.getString(i));
            }
        }
        // Both inputs empty, or both holding empty arrays, give an empty string.
        if (values.isEmpty()) {
            return "";
        } else {
            JSONObject merged = new JSONObject();
            JSONArray mergedArray = new JSONArray();
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                mergedArray.put((String) iterator.next());
            }
            // Only the array key is written, so other fields of the inputs are not carried over.
            merged.put(arrayKey, mergedArray);
            return merged.toString();
        }
    }
}
