package com.huawei.hms.framework.network.grs.processor.report;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** The GRS server cluster: base addresses, the paths appended to them and the query timeout in seconds. */
@Getter
@Setter
public class ServerConfig {
    private List<String> baseUrls;
    private String appPathFormat;
    private String basePath;
    private int timeout = 10;
}
