package com.huawei.hms.framework.network.grs.local.model;

/** The app's own GRS config. */
public class AppConfig extends LocalConfigModel {
}
