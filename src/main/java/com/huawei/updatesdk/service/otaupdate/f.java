package com.huawei.updatesdk.service.otaupdate;

/** OtaUpdateConfig under its short names: e() instance, a()/c() country code, a(url) set the server address. */
public class f extends OtaUpdateConfig {
    public static f e() {
        return (f) getInstance();
    }

    public String a() {
        return getCountryCode();
    }

    public String c() {
        return getCountryCode();
    }

    public void a(String url) {
        setUrl(url);
    }
}
