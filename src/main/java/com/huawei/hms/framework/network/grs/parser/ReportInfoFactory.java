/*
 * Keeps one factory per package name in a static concurrent map, created by the first init call
 * for that package together with a local config parser. Later callers reach the factory by package
 * name. The application is built only once the parser reports its config loaded, and the loaded
 * service names come straight from that parser.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.LocalApplication;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

/** The app's local GRS config per package: its parser, application and loaded services. */
public class ReportInfoFactory {
    private static final Map<String, ReportInfoFactory> INSTANCES = new ConcurrentHashMap<>(16);

    @Getter
    private final LocalConfigParser parser;

    private final GrsBaseInfo baseInfo;

    private ReportInfoFactory(LocalConfigParser parser, GrsBaseInfo baseInfo) {
        this.parser = parser;
        this.baseInfo = baseInfo;
    }

    /**
     * computeIfAbsent keeps the factory, and so the baseInfo, from the first init for a package; a
     * later init with other baseInfo gets that existing factory back unchanged.
     */
    public static ReportInfoFactory init(Context context, GrsBaseInfo baseInfo) {
        return INSTANCES.computeIfAbsent(context.getPackageName(),
            pkg -> new ReportInfoFactory(new GrsLocalConfigParser(context, true), baseInfo));
    }

    /**
     * Returns null until init has run for this package name.
     */
    public static ReportInfoFactory getInstance(String packageName, GrsBaseInfo baseInfo) {
        return INSTANCES.get(packageName);
    }

    public LocalApplication getApplication() {
        // Gives null while the parser is not loaded; otherwise it builds a new LocalApplication
        // from the base info's app name on every call.
        return parser.isLoaded() ? new LocalApplication(baseInfo.getAppName()) : null;
    }

    public Set<String> getLoadedServices() {
        return parser.getLoadedServices();
    }
}
