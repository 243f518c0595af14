package com.getui.gtc.plugin;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.dyc.DycManager;
import com.getui.gtc.http.ServerApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The modules known to GTC; each one's config is fetched from the server and kept by name. */
public final class StubCache {
    private final Map<String, SdkInfo> infos = new ConcurrentHashMap<>();

    public void updateStubs(final SdkInfo info) {
        infos.put(info.getModuleName(), info);
        ServerApi.requestConfig(info, new ServerApi.ResultCallback() {
            @Override
            public void onResult(Map<String, String> cache) {
                DycManager.getInstance().putConfig(info.getModuleName(), cache);
            }
        });
    }

    /** Fetches again the config of the module of that name. */
    public void updateStubs(String name) {
        SdkInfo info = infos.get(name);
        if (info != null) {
            updateStubs(info);
        }
    }

    public static final class InstanceHolder {
        private static final StubCache INSTANCE = new StubCache();

        public static StubCache getInstance() {
            return INSTANCE;
        }
    }
}
