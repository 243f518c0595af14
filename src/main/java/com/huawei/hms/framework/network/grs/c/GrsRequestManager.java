/*
 * Runs GRS server queries on a cached thread pool and lets concurrent callers with the same
 * parameter tag share one running query. request first checks the network, then joins a running
 * PendingRequest or, unless ExpiryCache holds a valid entry, submits a QueryCallable; either way
 * it then blocks on the Future. The callable removes the pending entry when it ends. requestAsync
 * runs the same path inside AsyncQuery and reports through the callback.
 */
package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.report.PendingRequest;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestManager {
    /**
     * Used for the query itself and also handed to GrsRequestDispatcher through getExecutor.
     */
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(XorStringDecoder._se_v1("").intern());
    /**
     * Set by the cache object a; QueryCallable passes it to the dispatcher so it receives
     * responses.
     */
    private a listener;
    /**
     * Pending queries by parameter tag; entries are added in request and removed by QueryCallable
     * when its query ends.
     */
    private Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap(16);
    /**
     * Guards the check-then-submit in request and the removal in removePending.
     */
    private final Object lock = new Object();

    public void setListener(a listener) {
        this.listener = listener;
    }

    public void requestAsync(ReportPayload reportPayload, com.huawei.hms.framework.network.grs.GrsRequestCallback callback,
            String servicesConfigName, com.huawei.hms.framework.network.grs.a.c appConfigName) {
        // Returns at once; the result reaches the callback from a pool thread.
        executor.execute(new AsyncQuery(this, reportPayload, servicesConfigName, appConfigName, callback));
    }

    public GrsResponseBase request(ReportPayload reportPayload, String servicesConfigName,
            com.huawei.hms.framework.network.grs.a.c appConfigName) {
        GrsResponseBase result = null;
        String interfaceName = XorStringDecoder._se_v1("").intern() + servicesConfigName;
        Logger.d(XorStringDecoder._se_v1("").intern(), interfaceName);
        // The tag is built from the same arguments that QueryCallable uses on removal, and it keys
        // both deduplication and the ExpiryCache lookup.
        String tag = reportPayload.getBaseInfo().getGrsParasTag(false, true, reportPayload.getContext());
        String tagDebugString = XorStringDecoder._se_v1("").intern() + tag;
        Logger.v(XorStringDecoder._se_v1("").intern(), tagDebugString);
        PendingRequest pendingRequest;
        Future future;
        synchronized (lock) {
            // Returns null with no network, before any pending query is joined.
            if (!NetworkUtil.isNetworkAvailable(reportPayload.getContext())) {
                return null;
            }
            com.huawei.hms.framework.network.grs.util.ExpiryCache.CacheEntry cacheEntry = com.huawei.hms.framework.network.grs.util.ExpiryCache.getEntry(tag);
            pendingRequest = pendingRequests.get(tag);
            // Reuse a request that is still pending for the same parameters
            if (pendingRequest != null && pendingRequest.isRunning()) {
                future = pendingRequest.getFuture();
            } else {
                // A valid cache entry also yields null, and callers such as GrsClient then keep
                // their own stored value.
                if (cacheEntry != null && cacheEntry.isValid()) {
                    return null;
                } else {
                    Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    // Submit and put happen under the lock, so a second caller with the same tag
                    // finds the entry. A query that finishes at once still removes its entry only
                    // after the put, since removePending waits for the lock.
                    future = this.executor.submit(new QueryCallable(this, reportPayload, servicesConfigName, appConfigName));
                    this.pendingRequests.put(tag, new PendingRequest(future));
                }
            }
        }
        try {
            // Waits outside the lock, so requests for other tags are not blocked meanwhile.
            result = (GrsResponseBase) future.get();
        } catch (CancellationException e) {
            // Each failure is logged and leaves the result null.
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e2) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e2);
        } catch (InterruptedException e3) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e3);
        }
        return result;
    }

    public static ExecutorService getExecutor(GrsRequestManager grsRequestManager) {
        return grsRequestManager.executor;
    }

    private void deliver(GrsResponseBase grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback task) {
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

    public static void deliver(GrsRequestManager grsRequestManager, GrsResponseBase grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback grsBaseTask) {
        grsRequestManager.deliver(grsResponse, grsBaseTask);
    }

    public void removePending(String tag) {
        synchronized (lock) {
            pendingRequests.remove(tag);
        }
    }

    public static a getListener(GrsRequestManager grsRequestManager) {
        return grsRequestManager.listener;
    }
}
