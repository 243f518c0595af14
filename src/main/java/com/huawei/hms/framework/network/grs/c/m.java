package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.report.b;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class m {
    private ExecutorService a = ExecutorsUtils.newCachedThreadPool(XorStringDecoder._se_v1("").intern());
    private a d_3;
    private Map<String, b> b = new ConcurrentHashMap(16);
    private final Object c = new Object();

    public void a(a listener) {
        this.d_3 = listener;
    }

    public void a(ReportPayload reportPayload, com.huawei.hms.framework.network.grs.GrsRequestCallback callback,
            String servicesConfigName, com.huawei.hms.framework.network.grs.a.c appConfigName) {
        a.execute(new l(this, reportPayload, servicesConfigName, appConfigName, callback));
    }

    public GrsResponseBase a(ReportPayload reportPayload, String servicesConfigName,
            com.huawei.hms.framework.network.grs.a.c appConfigName) {
        GrsResponseBase result = null;
        String interfaceName = XorStringDecoder._se_v1("").intern() + servicesConfigName;
        Logger.d(XorStringDecoder._se_v1("").intern(), interfaceName);
        String tag = reportPayload.getBaseInfo().getGrsParasTag(false, true, reportPayload.getContext());
        String tagDebugString = XorStringDecoder._se_v1("").intern() + tag;
        Logger.v(XorStringDecoder._se_v1("").intern(), tagDebugString);
        b pendingRequest;
        Future future;
        synchronized (c) {
            if (!NetworkUtil.isNetworkAvailable(reportPayload.getContext())) {
                return null;
            }
            com.huawei.hms.framework.network.grs.util.ExpiryCache.CacheEntry cacheEntry = com.huawei.hms.framework.network.grs.util.ExpiryCache.getEntry(tag);
            pendingRequest = b.get(tag);
            // Reuse a request that is still pending for the same parameters
            if (pendingRequest != null && pendingRequest.b()) {
                future = pendingRequest.a();
            } else {
                if (cacheEntry != null && cacheEntry.isValid()) {
                    return null;
                } else {
                    Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    future = this.a.submit(new k(this, reportPayload, servicesConfigName, appConfigName));
                    this.b.put(tag, new b(future));
                }
            }
        }
        try {
            result = (GrsResponseBase) future.get();
        } catch (CancellationException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e2) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e2);
        } catch (InterruptedException e3) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e3);
        }
        return result;
    }

    public static ExecutorService a(m grsRequestManager) {
        return grsRequestManager.a;
    }

    private void a(GrsResponseBase grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback task) {
        if (task != null) {
            if (grsResponse == null) {
                Logger.v(XorStringDecoder._se_v1("").intern(),
                         XorStringDecoder._se_v1("").intern());
                task.onNoResponse();
            } else {
                Logger.v(XorStringDecoder._se_v1("").intern(),
                         XorStringDecoder._se_v1("").intern());
                task.onResponse(grsResponse);
            }
        }
    }

    public static void a(m grsRequestManager, GrsResponseBase grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback grsBaseTask) {
        grsRequestManager.a(grsResponse, grsBaseTask);
    }

    public void a(String tag) {
        synchronized (c) {
            b.remove(tag);
        }
    }

    public static a b(m grsRequestManager) {
        return grsRequestManager.d_3;
    }
}
