package com.igexin.push.config;

/** The push servers' addresses; the connect address is a setting ("scheme://host:port"). */
public final class SDKUrlConfig {
    private static volatile String connectAddress = "";
    private static volatile String biUploadServiceUrl = "";

    private SDKUrlConfig() {
    }

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadServiceUrl = url;
    }
}
