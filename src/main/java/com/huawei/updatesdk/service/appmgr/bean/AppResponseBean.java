package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.net.bean.Bean;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Getter;

// Answer to the update query: the app's update information when there is one.
public class AppResponseBean extends Bean {
    @Getter
    private transient AppInfoBean appInfo;

    @Override
    public void fromJson(JSONObject json) throws IllegalAccessException, JSONException {
        super.fromJson(json);
        JSONObject info = json.optJSONObject("appInfo");
        if (info != null) {
            appInfo = new AppInfoBean();
            appInfo.fromJson(info);
        }
    }
}
