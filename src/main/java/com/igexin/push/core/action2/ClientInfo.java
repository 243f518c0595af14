/*
 * Gathers identity and environment data about the app and device and serializes it to a JSON
 * string. The constructor copies static PushConfig values and the OS release at creation time, so
 * later PushConfig changes are not seen by that instance. toJson writes those fields with nulls
 * replaced by empty strings and adds values read live from DeviceInfo, ProcessUtil, PushEnvChecker
 * and PushConfig. It then nests the result inside an outer object that also carries a fixed entry
 * and the creation timestamp.
 */
package com.igexin.push.core.action2;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.ProcessUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.PushEnvChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {

    public String sessionId;

    public String appId;

    public String appKey = XorStringDecoder._se_v1("").intern();

    public String appName;

    public String channel;

    public String sdkVersion;

    public String osType;

    public String osVersion;

    public String model;

    public String imsi;

    public long timestamp;

    public String region;

    public String appVersion;

    public String extra;

    public String deviceId;

    /**
     * appKey keeps its initializer value, and a separator plus PushConfig.appKeySuffix is appended
     * only when that suffix is non-null. deviceId is never set here and stays null.
     */
    public ClientInfo() {
        if (PushConfig.appKeySuffix != null) {
            appKey += XorStringDecoder._se_v1("").intern() + PushConfig.appKeySuffix;
        }
        sessionId = XorStringDecoder._se_v1("").intern();
        appId = PushConfig.appId;
        appName = PushConfig.appName;
        channel = PushConfig.channel;
        sdkVersion = PushConfig.sdkVersion;
        osType = XorStringDecoder._se_v1("").intern();
        // osVersion is a fixed prefix followed by the Android release string of the running
        // device.
        osVersion = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(Build.VERSION.RELEASE).toString();
        model = XorStringDecoder._se_v1("").intern();
        imsi = PushConfig.imsi;
        // The construction time is kept and later sent as the outer timestamp, so it reflects when
        // the object was made, not when it was serialized.
        timestamp = System.currentTimeMillis();
        region = PushConfig.region;
        appVersion = PushConfig.appVersion;
        extra = PushConfig.extra;
    }

    // Builds the JSON payload describing this client, wrapped with the timestamp.
    private static String toJson(ClientInfo clientInfo) throws JSONException {
        // Each nullable field is written as "" instead of null because JSONObject.put with a null
        // value removes the key, which would drop the entry from the payload.
        JSONObject dataSettings = new JSONObject();
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.sdkVersion != null ? clientInfo.sdkVersion : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.appId != null ? clientInfo.appId : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.appName != null ? clientInfo.appName : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.channel != null ? clientInfo.channel : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.sessionId != null ? clientInfo.sessionId : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.appKey != null ? clientInfo.appKey : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.model != null ? clientInfo.model : "");
        // The imsi entry is a fixed prefix joined to the stored imsi, or to the prefix alone when
        // imsi is null.
        dataSettings.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + (clientInfo.imsi != null ? clientInfo.imsi : ""));
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.region != null ? clientInfo.region : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.appVersion != null ? clientInfo.appVersion : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.osVersion != null ? clientInfo.osVersion : "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), clientInfo.deviceId != null ? clientInfo.deviceId : "");
        // These two entries come straight from DeviceInfo at serialization time, not from the imsi
        // and region fields copied in the constructor.
        dataSettings.put(XorStringDecoder._se_v1("").intern(), DeviceInfo.getImsi());
        dataSettings.put(XorStringDecoder._se_v1("").intern(), DeviceInfo.getRegion());
        dataSettings.put(XorStringDecoder._se_v1("").intern(), (TextUtils.isEmpty(clientInfo.extra)) ? "" : clientInfo.extra);
        dataSettings.put(XorStringDecoder._se_v1("").intern(), PushConfig.deviceToken != null ? PushConfig.deviceToken : "");
        // The resolved network class name is added only when it differs from
        // CoreConsts.defaultServiceName, so the default case leaves that key out.
        String netWorkSubType = ProcessUtil.NetworkManager.getInstance().resolveClass(PushConfig.context).getName();
        if (!CoreConsts.defaultServiceName.equals(netWorkSubType)) {
            dataSettings.put(XorStringDecoder._se_v1("").intern(), netWorkSubType);
        }
        ProcessUtil.NetworkManager.getInstance();
        dataSettings.put(XorStringDecoder._se_v1("").intern(), ProcessUtil.getCurrentProcess(PushConfig.context));
        // Notification permission is encoded as the integer 1 or 0, not as a boolean.
        dataSettings.put(XorStringDecoder._se_v1("").intern(), PushEnvChecker.isNotificationEnabled(PushConfig.context) ? 1 : 0);

        String buf = ByteCodec.encode(PushConfig.encodeSource, "");
        // replaceAll treats its first argument as a regular expression, so every match of that
        // pattern is stripped from the encoded text before it is stored.
        buf = buf.replaceAll(XorStringDecoder._se_v1("").intern(), "");
        dataSettings.put(XorStringDecoder._se_v1("").intern(), buf);

        JSONObject data = new JSONObject();
        data.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        data.put(XorStringDecoder._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
        // The per-client object is nested as a child of the outer object, which carries the fixed
        // entry and the timestamp at its top level.
        data.put("", dataSettings);
        return data.toString();
    }

}
