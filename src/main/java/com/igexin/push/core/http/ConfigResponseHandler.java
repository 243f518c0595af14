/*
 * Handles a configuration response. On success the body is Base64-decoded, passed through
 * ByteCodec.decode, applied through a pooled ConfigApplyTask and parsed by ConfigFiles. The IDC
 * list held in a static field is then saved by ConfigWriteTask and formatted into the IDC config
 * URL. The last-connect time is reset to 0 after a successful parse and set to the current time on
 * any error.
 */
package com.igexin.push.core.http;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.push.config.ConfigApplyTask;
import com.igexin.push.config.ConfigFiles;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigWriteTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action.util.IdcListFormatter;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.net.http.HttpResponseHandler;

import org.json.JSONArray;

public final class ConfigResponseHandler extends HttpResponseHandler {
    public static final String EMPTY3 = "";
    /**
     * This field is static, so each new handler replaces the list that every instance writes in
     * onSuccess.
     */
    public static JSONArray idcList;

    public ConfigResponseHandler(String url, JSONArray list) {
        super(url);
        idcList = list;
    }

    private static void setIdcList(JSONArray list) {
        idcList = list;
    }

    @Override
    public final void onError(Exception e) {
        SettingsStore.getInstance().setLastConnect(System.currentTimeMillis());
        DebugLog.log(XorStringDecoder._se_v1("").intern() + e.toString());
    }

    @Override
    public final void onSuccess(byte[] bytes) {
        // A null body is ignored and leaves the last-connect time unchanged.
        if (bytes != null) {
            try {
                byte[] encryptData = ByteCodec.decode(Base64.decode(bytes, 0));
                String strConfig = new String(encryptData);
                DebugLog.log(XorStringDecoder._se_v1("").intern().concat(strConfig));
                ConfigManager pm = ConfigManager.getInstance();
                ConnectionPool.getInstance().submit(new ConfigApplyTask(pm, strConfig), true, false);
                ConfigFiles.parse(strConfig, true);
                SettingsStore.getInstance().setLastConnect(0L);
                pm = ConfigManager.getInstance();
                // A null idcList throws here. The catch then records a failed-connect time and
                // rethrows, even though the config has already been parsed.
                String idcListStr = idcList.toString();
                ConnectionPool.getInstance().submit(new ConfigWriteTask(pm, idcListStr), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcListFormatter.format(idcList));
            } catch (Exception e) {
                SettingsStore.getInstance().setLastConnect(System.currentTimeMillis());
                throw e;
            }
        }
    }

    @Override
    public final int getCode() {
        return 0;
    }
}
