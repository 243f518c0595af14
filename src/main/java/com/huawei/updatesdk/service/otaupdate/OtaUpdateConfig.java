package com.huawei.updatesdk.service.otaupdate;

/** The update check's settings: the country its server is chosen for and the resolved server address. */
public class OtaUpdateConfig {
    private static final OtaUpdateConfig INSTANCE = new OtaUpdateConfig();

    private String countryCode;

    private String url;

    public static OtaUpdateConfig getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
