/*
 * Resolves service addresses by sending requests to a list of server URLs built from a cached
 * server configuration, trying them one after another on a shared executor and keeping the first
 * successful answer. The constructor builds two matching URL lists, base and full. query runs the
 * search in a background task under an overall timeout. Base URLs are tried first, and a 401 or
 * 404 answer switches to the full URLs when an app name is known. Each GrsBaseTask is given this
 * dispatcher as its result listener, and onResult shares the futures and responses lists with the
 * querying thread.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.handler.RequestContext;
import com.huawei.hms.framework.network.grs.handler.ResponseHandler;
import com.huawei.hms.framework.network.grs.local.model.LocalApplication;
import com.huawei.hms.framework.network.grs.parser.ReportInfoFactory;
import com.huawei.hms.framework.network.grs.c.a.LocalCacheLoader;
import com.huawei.hms.framework.network.grs.report.ReportPayload;
import com.huawei.hms.framework.network.grs.processor.report.ServerConfig;
import com.huawei.hms.framework.network.grs.util.ExpiryCache;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequestDispatcher implements GrsResultListener {
    private static final String TAG;

    /**
     * First successful response recorded by onResult; once set, later results are only stored in
     * responses and logged.
     */
    private GrsResponse latestResponse;

    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * Futures of the requests submitted in the current round, in submission order; cleared before
     * the retry with full URLs.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<Future<GrsResponse>>();

    /**
     * Every response passed to onResult across both rounds; a copy of it is reported when
     * queryWithRetry finishes.
     */
    private ArrayList<GrsResponse> responses = new ArrayList<GrsResponse>();

    private JSONArray reportData = new JSONArray();

    /**
     * Filled by initUrls together with baseUrls, so index i of both lists comes from the same
     * configured host.
     */
    private ArrayList<String> fullUrls = new ArrayList<String>();

    private ArrayList<String> baseUrls = new ArrayList<String>();

    /**
     * How long queryUrls waits on one request before trying the next URL; the request itself keeps
     * running after this wait ends.
     */
    private long timeoutSeconds = 1;

    private ResponseHandler callback;

    private ServerConfig mConfig;

    private ReportPayload requestPramas;

    /**
     * URLs are built here from the cached configuration, so initUrls can make the constructor
     * throw IllegalArgumentException.
     */
    public GrsRequestDispatcher(ReportPayload reportPayload, ResponseHandler responseHandler) {
        requestPramas = reportPayload;
        baseInfo = reportPayload.getBaseInfo();
        context = reportPayload.getContext();
        callback = responseHandler;
        initUrls();
    }

    /**
     * Static entry point that lets other classes run the private retry logic on a given
     * dispatcher.
     */
    public static GrsResponse runQueryWithRetry(GrsRequestDispatcher dispatcher, ExecutorService executorService,
        String str, RequestContext requestContext) {
        return dispatcher.queryWithRetry(executorService, str, requestContext);
    }

    private GrsResponse queryWithRetry(ExecutorService executorService, String str, RequestContext requestContext) {
        GrsResponse queryUrls;
        // Start time for the elapsed duration sent with the report.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        GrsResponse queryUrls2 = queryUrls(executorService, baseUrls, str, requestContext);
        // A null response counts as code 0, which does not trigger the retry.
        int i = 0;
        if (queryUrls2 != null) {
            i = queryUrls2.getHttpCode();
        }
        Logger.v(TAG, XorStringDecoder._se_v1("").intern(), i);
        // the base urls were rejected, retry with the full urls
        if (!(i == HttpURLConnection.HTTP_NOT_FOUND || i == HttpURLConnection.HTTP_UNAUTHORIZED)) {
            queryUrls = queryUrls2;
        } else {
            // With no app name from either source the retry is skipped and null is returned; no
            // report is sent on this path.
            if (TextUtils.isEmpty(loadAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
                Logger.i(
                    TAG, XorStringDecoder._se_v1("").intern());
                return null;
            }
            // Clearing the futures means waitForResults and onResult in the retry only see
            // full-URL requests, while responses keeps both rounds for the report.
            futures.clear();
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            queryUrls = queryUrls(executorService, this.fullUrls, str, requestContext);
        }
        // A copy is passed because worker threads may still be adding to responses through
        // onResult.
        GrsReportHelper.report(new ArrayList<GrsResponse>(responses), SystemClock.elapsedRealtime() - elapsedRealtime,
            reportData, context);
        return queryUrls;
    }

    /**
     * Called after the sequential pass. It waits on each future in order, up to 40 s each, until a
     * success is held. For example, with futures A (timed out earlier) and B (failed), B's failure
     * comes in, A then returns a success, and the next iteration stops. A future that throws
     * leaves the earlier result in place.
     */
    private GrsResponse waitForResults(GrsResponse grsResponse) {
        int size = futures.size();
        for (int i = 0; i < size; i++) {
            if (grsResponse != null && grsResponse.isSuccess()) {
                break;
            }
            try {
                grsResponse = futures.get(i).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            } catch (ExecutionException e2) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e2);
            } catch (InterruptedException e3) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e3);
            } catch (TimeoutException e4) {
                // A timed-out future is cancelled with interruption so it stops running.
                Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                if (!futures.get(i).isCancelled()) {
                    futures.get(i).cancel(true);
                }
            }
        }
        return grsResponse;
    }

    /**
     * Submits one request per URL and waits up to timeoutSeconds for each before moving on. For
     * example, with three URLs where the first times out after 1 s, the second fails and the third
     * succeeds, the loop stops at the third, and waitForResults returns it at once.
     */
    private GrsResponse queryUrls(ExecutorService executorService, ArrayList<String> arrayList, String str,
        RequestContext requestContext) {
        boolean z;
        int i = 0;
        GrsResponse grsResponse = null;
        while (true) {
            int i2 = i;
            if (i2 < arrayList.size()) {
                // no further urls are queried after a success, a cancellation or an interruption
                boolean stopQuery = true;
                String str2 = arrayList.get(i2);
                // Empty entries get no request and do not stop the loop.
                if (!TextUtils.isEmpty(str2)) {
                    Future<GrsResponse> submit =
                        executorService.submit(
                            new GrsBaseTask(str2, i2, this, context, str, baseInfo, requestContext).getCallable());
                    futures.add(submit);
                    try {
                        GrsResponse grsResponse2 = submit.get(timeoutSeconds, TimeUnit.SECONDS);
                        grsResponse = grsResponse2;
                        // A null or unsuccessful response moves on to the next URL.
                        if (grsResponse2 == null || !grsResponse2.isSuccess()) {
                            z = false;
                        } else {
                            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
                            z = true;
                        }
                        stopQuery = z;
                    } catch (CancellationException e) {
                        Logger.i(TAG, XorStringDecoder._se_v1("").intern());
                    } catch (ExecutionException e2) {
                        Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e2);
                        stopQuery = false;
                    } catch (InterruptedException e3) {
                        Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e3);
                    } catch (TimeoutException e4) {
                        Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                        stopQuery = false;
                    }
                } else {
                    stopQuery = false;
                }
                if (stopQuery) {
                    Logger.v(TAG, XorStringDecoder._se_v1("").intern());
                    break;
                }
                i = i2 + 1;
            } else {
                break;
            }
        }
        return waitForResults(grsResponse);
    }

    /**
     * If no configuration is cached, both lists stay empty and mConfig stays null, so query waits
     * 10 s and queryUrls submits nothing.
     */
    private void initUrls() {
        ServerConfig loadFromCache = LocalCacheLoader.loadFromCache(context);
        if (loadFromCache == null) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }
        setConfig(loadFromCache);
        List<String> urls = loadFromCache.getBaseUrls();
        if (urls != null && urls.size() > 0) {
            // More than 10 configured URLs make the constructor fail.
            if (urls.size() > 10) {
                throw new IllegalArgumentException(
                    XorStringDecoder._se_v1("").intern());
            }
            String fullPathFormat = loadFromCache.getAppPathFormat();
            String basePath = loadFromCache.getBasePath();
            if (urls.size() > 0) {
                for (String str4 : urls) {
                    // A URL without the required prefix is left out of both lists, so the lists
                    // stay the same length.
                    if (!str4.startsWith(XorStringDecoder._se_v1("").intern())) {
                        Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(str4);
                        Object[] objArr = new Object[1];
                        // The local application name is preferred, and the app name from baseInfo
                        // is used when the local one is empty.
                        objArr[0] = TextUtils.isEmpty(loadAppName()) ? baseInfo.getAppName() : loadAppName();
                        // appPathFormat is a format string with one argument slot, filled with the
                        // chosen app name.
                        sb.append(String.format(Locale.ROOT, fullPathFormat, objArr));
                        String grsReqParamJoint = baseInfo.getGrsReqParamJoint(false, false,
                            XorStringDecoder._se_v1("").intern(), context);
                        String separator = XorStringDecoder._se_v1("").intern();
                        if (!TextUtils.isEmpty(grsReqParamJoint)) {
                            sb.append(separator);
                            sb.append(grsReqParamJoint);
                        }
                        this.fullUrls.add(sb.toString());
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(str4);
                        sb2.append(basePath);
                        // Unlike the full URL, the base URL's parameters use loadAppName() alone,
                        // without the baseInfo fallback.
                        String grsReqParamJoint2 = baseInfo.getGrsReqParamJoint(false, false, loadAppName(), context);
                        if (!TextUtils.isEmpty(grsReqParamJoint2)) {
                            sb2.append(separator);
                            sb2.append(grsReqParamJoint2);
                        }
                        baseUrls.add(sb2.toString());
                    }
                }
            }
            Logger.v(TAG, XorStringDecoder._se_v1("").intern(), new Object[] { fullUrls, baseUrls });
        } else {
            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
        }
    }

    /**
     * Looks the application up again on every call and returns an empty string when there is no
     * factory or no application.
     */
    private String loadAppName() {
        String str = "";
        ReportInfoFactory factory = ReportInfoFactory.getInstance(context.getPackageName(), baseInfo);
        LocalApplication application = factory != null ? factory.getApplication() : null;
        if (application != null) {
            str = application.getName();
            Logger.v(TAG, XorStringDecoder._se_v1("").intern(), new Object[] { str });
        }
        return str;
    }

    public ServerConfig getConfig() {
        return mConfig;
    }

    /**
     * Runs the whole search in a background task and waits up to the configured timeout, or 10 s
     * without a config. Every failure, including a timeout, gives null; the timeout only ends this
     * wait.
     */
    public GrsResponse query(ExecutorService executorService, String str, RequestContext requestContext) {
        if (this.fullUrls == null || baseUrls == null) {
            return null;
        }
        try {
            ServerConfig config = getConfig();
            return executorService
                .submit(new GrsQueryTask(this, executorService, str, requestContext))
                .get(
                    config == null ? 10 : config.getTimeout(), TimeUnit.SECONDS);
        } catch (CancellationException e){
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            return null;
        } catch (ExecutionException e2) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e2);
            return null;
        } catch (InterruptedException e3) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e3);
            return null;
        } catch (TimeoutException e4) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return null;
        } catch (Exception e5){
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e5);
            return null;
        }
    }

    public void setConfig(ServerConfig config) {
        this.mConfig = config;
    }

    static {
        TAG = "";
    }

    @Override
    public synchronized void onResult(GrsResponse grsResponse) {
        responses.add(grsResponse);
        String str = TAG;
        int i = 0;
        if (latestResponse != null && latestResponse.isSuccess()) {
            Logger.v(str,
                XorStringDecoder._se_v1("").intern());
        } else if (grsResponse.isServiceUnavailable()) {
            Logger.i(str, XorStringDecoder._se_v1("").intern());
            // Records an expiry entry under the request-parameter key, using the response's TTL
            // and the current time.
            ExpiryCache.putEntry(baseInfo.getGrsParasKey(false, true, context),
                new ExpiryCache.CacheEntry(grsResponse.getTtlMillis(), SystemClock.elapsedRealtime()));
        } else if (!grsResponse.isSuccess()) {
            Logger.v(str, XorStringDecoder._se_v1("").intern());
        } else {
            // First success: store it and hand it to the callback before cancelling the other
            // requests.
            this.latestResponse = grsResponse;
            callback.handleResponse(baseInfo, grsResponse, context, requestPramas);
            while (true) {
                int i2 = i;
                if (i2 < futures.size()) {
                    // A pending request is cancelled unless the entry at the same index in
                    // fullUrls or baseUrls equals the response's getAppName() value.
                    if (!fullUrls.get(i2).equals(grsResponse.getAppName())) {
                        if (!baseUrls.get(i2).equals(grsResponse.getAppName())) {
                            if (!futures.get(i2).isCancelled()) {
                                Logger.i(str, XorStringDecoder._se_v1("").intern());
                                futures.get(i2).cancel(true);
                            }
                        }
                    }
                    i = i2 + 1;
                } else {
                    break;
                }
            }
        }
    }
}
