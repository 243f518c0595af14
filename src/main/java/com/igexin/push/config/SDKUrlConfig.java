package com.igexin.push.config;

/** The push servers' addresses; the connect address is a setting ("scheme://host:port"). */
public final class SDKUrlConfig {
    private static volatile String connectAddress = "";
    private static volatile String biUploadServiceUrl = "";
    private static volatile String[] xfrAddress = new String[0];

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

    /** The address-list servers ("scheme://host:port"). */
    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static void setXfrAddress(String... addresses) {
        xfrAddress = addresses;
    }

    private static volatile String idcConfigUrl = "";

    /** The config servers' (idc) list, as IdcListFormatter writes it. */
    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    /** A new list of the address-list servers (its callers clear it). */
    public static java.util.List<String> getDefaultXfrList() {
        return new java.util.ArrayList<String>(java.util.Arrays.asList(xfrAddress));
    }
}
