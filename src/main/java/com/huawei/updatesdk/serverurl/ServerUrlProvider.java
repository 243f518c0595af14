package com.huawei.updatesdk.serverurl;

import android.content.Context;

import java.util.List;

// The server-address lookup (b.e.a) under the names its store-token subclass implements.
public abstract class ServerUrlProvider extends com.huawei.updatesdk.b.e.a {
    public abstract String getGrsServiceName();

    public abstract String getDefaultUrl(Context context);

    public abstract void onUrlResolved(String url);

    public abstract void onServerList(List<String> serverList);

    public abstract String getCountryCode();

    @Override
    public String a() {
        return getGrsServiceName();
    }

    @Override
    public String a(Context context) {
        return getDefaultUrl(context);
    }

    @Override
    public void a(String url) {
        onUrlResolved(url);
    }

    @Override
    public void a(List<String> servers) {
        onServerList(servers);
    }

    @Override
    public String b() {
        return getCountryCode();
    }
}
