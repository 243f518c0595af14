/*
 * Starts one handler thread at construction and funnels all stub-registry updates through it, so
 * they run one at a time in posting order. The constructor initializes AppConfig, DimConfigLoader
 * and TaskScheduler synchronously, then posts this module's own SdkInfo registration. That
 * registration is queued before any task posted through the public methods. requestId,
 * submitSdkInfo and consumeEntries only enqueue work and return immediately, and each task logs
 * its own failures.
 */
package com.getui.gtc.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.log.GtcLogger;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.entity.EntryCache;
import com.getui.gtc.plugin.StubCache;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.task.TaskScheduler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs SDK registration, id requests and entry consumption on a dedicated handler thread.
 */
public final class SdkManager {

    /**
     * Bound to the background thread's looper, so every posted Runnable runs serially off the
     * caller's thread.
     */
    private final Handler handler;
    public final StubCache service;

    private SdkManager() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread handlerThread = new HandlerThread(XorStringDecoder._se_v1("").intern());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        service = StubCache.InstanceHolder.getInstance();

        // These run before the post below, so the task reads AppConfig.appId and clientId after
        // init.
        AppConfig.init();
        DimConfigLoader.DimConfigHolder.getInstance();

        TaskScheduler.start();

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(XorStringDecoder._se_v1("").intern())
                            .version(XorStringDecoder._se_v1("").intern())
                            .appid(AppConfig.appId)
                            .cid(AppConfig.clientId)
                            .psUrl(String.format(XorStringDecoder._se_v1("").intern(),
                                    ServerManager.getServer(XorStringDecoder._se_v1("").intern())));

                    String dimClass = XorStringDecoder._se_v1("").intern();
                    // If the class is missing, ClassNotFoundException is swallowed and the SdkInfo
                    // is built without that stub.
                    try {
                        // the stub is only added when its class is present
                        Class.forName(dimClass);
                        builder.addStub(XorStringDecoder._se_v1("").intern(), false);
                    } catch (ClassNotFoundException e) {
                    }

                    // Any other failure while building or submitting is logged, and this
                    // registration is skipped.
                    service.updateStubs(builder.build());
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }

            }
        });
    }

    public SdkManager(byte b) {
        this();
    }

    public final static class Holder {
        private static final SdkManager instance = new SdkManager((byte) 0);

        public static SdkManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns whatever AppConfig.clientId holds at call time. The posted register call has not run
     * yet, and the callback is handed to AppConfig.register.
     */
    public final String requestId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppConfig.register(callback);
                } catch (Exception e) {
                    GtcLogger.error(e);
                }
            }
        });
        return AppConfig.clientId;
    }

    /**
     * Queued behind earlier tasks, so it never overtakes the constructor's initial registration.
     */
    public final void submitSdkInfo(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    service.updateStubs(info);
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }

    /**
     * For each id, finds the first config whose EntryCache holds that id. It updates stubs with
     * the entry's category, removes the entry, writes the config back as JSON and moves to the
     * next id. For ids {3, 7}, id 3 is consumed from the first config holding it, then 7 is looked
     * up in a fresh read.
     */
    public final void consumeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ids == null) return;
                    GtcLogger.debug(XorStringDecoder._se_v1("").intern() + Arrays.toString(ids));
                    for (int id : ids) {
                        // Configs are reread for every id, after the previous id's write.
                        Map<String, Map<String, String>> allConfigs = ConfigFacade.getAllConfigs(GtcProvider.context());
                        // This return ends the whole task, so the remaining ids are not processed.
                        if (allConfigs == null) return;
                        Iterator<Map.Entry<String, Map<String, String>>> iterator = allConfigs.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Map<String, String>> cfgEntry = iterator.next();
                            Map<String, String> cfgMap = cfgEntry.getValue();
                            if (cfgMap == null) continue;
                            EntryCache entryCache = EntryCache.fromMap(cfgMap);
                            if (entryCache == null) continue;

                            EntryCache.Entry entry = entryCache.getEntry(id);
                            if (entry == null) continue;

                            GtcLogger.debug(XorStringDecoder._se_v1("").intern() + id +
                                    XorStringDecoder._se_v1("").intern());
                            service.updateStubs(entry.category);

                            entryCache.entries.remove(id);

                            cfgMap.put(XorStringDecoder._se_v1("").intern(), entryCache.toJson());
                            ConfigFacade.putConfig(GtcProvider.context(), cfgEntry.getKey(), cfgMap);
                            // The break limits each id to one config, even if several configs
                            // contain it.
                            break;
                        }
                    }
                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }


}
