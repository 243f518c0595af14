/*
 * Parses one GRS HTTP response into status, content and timing values. The HTTP constructor stores
 * the code, headers and body, then applies the headers before parsing the body. A 200 yields an
 * absolute expiry and a 503 a retry delay. Only a 200 body is read for status, content, extra
 * text, error code and failure text. The exception constructor parses nothing, leaving failure
 * status 2, error code 9001 and null content. Retry count, duration, app name and fetch time are
 * only stored by their setters.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponseBase {

    private static final String a = "";

    /**
     * HTTP status code; m() and l() test it for 200 and 503.
     */
    private int d;

    private Map<String, List<String>> b;

    /**
     * Raw body bytes, read only by n() and only for a 200.
     */
    private byte[] c;

    private Exception o;

    private int q;

    private long g;

    private String p;

    private long f;

    private long e;

    /**
     * Status; it stays 2 for any failure, otherwise it is the body's status value, 1 or 0.
     */
    private int i = 2;

    /**
     * Error code; 9001 unless a failed 200 body supplies its own.
     */
    private int j = 9001;

    /**
     * Failure text from a failed 200 body, returned by getDescription().
     */
    private String k = "";

    /**
     * Extra text, set only on the status-0 success path.
     */
    private String l = "";

    /**
     * Content object as a JSON string; null unless the body parsed as a success.
     */
    private String h;

    /**
     * Absolute expiry in epoch milliseconds as a decimal string; empty until a 200 with headers
     * sets it.
     */
    private String m = "";

    // In millisecond
    private long n = 0L;

    /**
     * constructor with response
     *
     * @param httpCode  http response code
     * @param headers   http headers
     * @param rawBody  http rawBody
     * @param requestTime  request time
     */
    public GrsResponseBase(int httpCode, Map<String, List<String>> headers, byte[] rawBody, long requestTime) {
        this.d = httpCode;
        this.b = headers;
        // wrap(...).array() returns the same array, so the body is shared with the caller rather
        // than copied.
        this.c = ByteBuffer.wrap(rawBody).array();
        this.e = requestTime;
        q();
    }

    /**
     * constructor with exception
     *
     * @param exception     exception
     * @param requestTime   request time
     */
    public GrsResponseBase(Exception exception, long requestTime) {
        this.o = exception;
        this.e = requestTime;
    }

    /**
     * derives the expiry time from the headers
     * priority: lifetime header > date headers > default value
     * a lifetime outside (0, 2592000] seconds falls back to one day
     *
     * @param flattenedHeaders   http headers
     */
    private void a(Map<String, String> flattenedHeaders) throws JSONException {
        if (flattenedHeaders == null || flattenedHeaders.size() <= 0) {
            // With no headers the expiry stays empty rather than defaulting to one day.
            Logger.w(a, XorStringDecoder._se_v1("").intern());
            return;
        } else {
            long expireSeconds = 0;
            long ttlMillis = 86400L * 1000L;
            final String lifetimeHeaderKey = XorStringDecoder._se_v1("").intern();
            final String lifetimePrefix = XorStringDecoder._se_v1("").intern();
            if (flattenedHeaders.containsKey(lifetimeHeaderKey)) {
                String lifetimeHeader = flattenedHeaders.get(lifetimeHeaderKey);

                if (!TextUtils.isEmpty(lifetimeHeader) && lifetimeHeader.contains(lifetimePrefix)) {
                    int position = lifetimeHeader.indexOf(lifetimePrefix);
                    // The number is taken from eight characters past the prefix's start to the end
                    // of the header. Any trailing text makes parseLong fail, leaving 0 and so the
                    // one-day default.
                    int startPosition = position + 8;
                    String expireTime = lifetimeHeader.substring(startPosition);

                    try {
                        expireSeconds = Long.parseLong(expireTime);
                        Logger.v(a, XorStringDecoder._se_v1("").intern(), expireSeconds);
                    } catch (NumberFormatException e) {
                        Logger.w(a, XorStringDecoder._se_v1("").intern(), e);
                    }
                }
            } else {
                // no lifetime header: derive it from the date headers
                final String dateKey = XorStringDecoder._se_v1("").intern();
                if (flattenedHeaders.containsKey(dateKey)) {
                    String dateStr = flattenedHeaders.get(dateKey);
                    Logger.v(a, XorStringDecoder._se_v1("").intern(), dateStr);
                    Locale locale = Locale.ROOT;
                    String pattern = XorStringDecoder._se_v1("").intern();
                    SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
                    // get current time
                    final String currentDateKey = XorStringDecoder._se_v1("").intern();
                    String currentDateStr = null;
                    // Whether the current time exists in the http header
                    if (flattenedHeaders.containsKey(currentDateKey)) {
                        currentDateStr = flattenedHeaders.get(currentDateKey);
                    }
                    Date dateDate;
                    Date currentDate;
                    try {
                        dateDate = format.parse(dateStr);
                        if (TextUtils.isEmpty(currentDateStr)) {
                            currentDate = new Date();
                        } else {
                            currentDate = format.parse(currentDateStr);
                        }
                        // Seconds from the current time to the date header's time; e.g. a date one
                        // hour ahead gives 3600. A date in the past gives a negative value and so
                        // the default.
                        expireSeconds = (dateDate.getTime() - currentDate.getTime()) / 1000L;
                    } catch (ParseException e) {
                        Logger.w(a, XorStringDecoder._se_v1("").intern(), e);
                    }
                } else {
                    Logger.i(a, XorStringDecoder._se_v1("").intern());
                }
            }
            // E.g. 600 gives 600,000 ms, while 0 or 2,592,001 keeps 86,400,000 ms.
            if (expireSeconds > 0 && expireSeconds <= 2592000L) {
                ttlMillis = expireSeconds * 1000L;
            }
            Logger.v(a, XorStringDecoder._se_v1("").intern(), ttlMillis);
            // Stored as an absolute time, now plus the lifetime, so readers compare it with the
            // clock rather than with the response time.
            this.b(String.valueOf(ttlMillis + System.currentTimeMillis()));
        }
    }

    private void b(int errorCode) {
        this.j = errorCode;
    }

    private void b(String expiry) {
        this.m = expiry;
    }

    /**
     * reads the delay in seconds from the headers and stores it in milliseconds
     *
     * @param flattenedHeaders  http headers
     */
    private void b(Map<String, String> flattenedHeaders) throws JSONException {
        // Empty headers leave the delay at its default of 0.
        if (flattenedHeaders == null || flattenedHeaders.size() <= 0) {
            Logger.w(a, XorStringDecoder._se_v1("").intern());
        } else {
            long expireSeconds = 0L;
            long ttlMillis = 0L;
            final String delayHeaderKey = XorStringDecoder._se_v1("").intern();
            if (flattenedHeaders.containsKey(delayHeaderKey)) {
                String expire = flattenedHeaders.get(delayHeaderKey);
                if (!TextUtils.isEmpty(expire)) {
                    try {
                        expireSeconds = Long.parseLong(expire);
                    } catch (NumberFormatException e) {
                        Logger.w(a, XorStringDecoder._se_v1("").intern(), e);
                    }
                }
            }
            // The value is used as given: 30 gives 30,000 ms, and a missing or non-numeric header
            // gives 0.
            ttlMillis = expireSeconds * 1000L;
            Logger.v(a, XorStringDecoder._se_v1("").intern(), ttlMillis);
            this.c(ttlMillis);
        }
    }

    private void c(int status) {
        this.i = status;
    }

    private void c(long ttlMillis) {
        this.n = ttlMillis;
    }

    private void c(String serverAddress) {
        this.k = serverAddress;
    }

    private void d(String region) {
        this.l = region;
    }

    private void e(String content) {
        this.h = content;
    }

    /**
     * parse body
     */
    private void n() {
        final String failureTextKey = XorStringDecoder._se_v1("").intern();
        final String extraTextKey = XorStringDecoder._se_v1("").intern();
        final String errorCodeKey = XorStringDecoder._se_v1("").intern();
        String statusKey = XorStringDecoder._se_v1("").intern();

        // Any code but 200, including 503, leaves the body unread and the status 2.
        if (!this.m()) {
            Logger.i(a, XorStringDecoder._se_v1("").intern());
            this.c(2);
            return;
        }

        try {
            String resultCode = StringUtils.byte2Str(this.c);
            JSONObject jsonObject = new JSONObject(resultCode);
            // -1 when neither status key is present, which falls to the failure branch below.
            int statusCode = -1;

            if (jsonObject.has(statusKey)) {
                statusCode = jsonObject.getInt(statusKey);
            } else {
                // Tried only when the primary status key is absent.
                final String fallbackStatusKey = XorStringDecoder._se_v1("").intern();
                if (jsonObject.has(fallbackStatusKey)) {
                    statusKey = fallbackStatusKey;
                    statusCode = jsonObject.getInt(statusKey);
                } else {
                    Logger.e(a, XorStringDecoder._se_v1("").intern());
                }
            }

            this.c(statusCode);

            final String contentKey = XorStringDecoder._se_v1("").intern();
            // Status 0 counts as success only if the raw body text contains the content key;
            // status 1 always does.
            boolean byStatus = statusCode == 0
                    && resultCode.contains(contentKey);
            if (statusCode == 1 || byStatus) {
                // If the content object is missing or not an object, getJSONObject throws and the
                // catch marks the response failed.
                this.e(jsonObject.getJSONObject(contentKey).toString());
                if (byStatus) {
                    String extraText = jsonObject.has(extraTextKey)
                            ? jsonObject.getString(extraTextKey) : "";
                    this.d(extraText);
                }
            } else {
                // Overwrites the body's status; e.g. a body status of 3 or -1 becomes 2, with
                // error code 9001 when the body gives none.
                this.c(2);
                int errorCode = jsonObject.has(errorCodeKey) ? jsonObject.getInt(errorCodeKey)
                        : 9001;
                this.b(errorCode);
                String failureText = jsonObject.has(failureTextKey)
                        ? jsonObject.getString(failureTextKey) : "";

                this.c(failureText);
            }
        } catch (JSONException e) {
            Logger.w(a, XorStringDecoder._se_v1("").intern(), e);
            // Values set before the failing call stay as they are; only the status is reset to 2.
            this.c(2);
        }
    }

    /**
     * apply headers
     */
    private void o() {
        // Only 200 and 503 responses have headers applied. The two cases are exclusive, so a 200
        // sets the expiry and a 503 the delay.
        if (!this.m()) {
            if (!this.l()) {
                return;
            }
        }
        Map<String, String> flattenedHeaders = this.p();
        try {
            if (this.m()) {
                this.a(flattenedHeaders);
            }
            if (this.l()) {
                this.b(flattenedHeaders);
            }
        } catch (JSONException e) {
            Logger.w(a, XorStringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * Parse http headers
     *
     * @return map<String, String>
     */
    private Map<String, String> p() {
        // Keeps the first value of each header under its exact key, so the HashMap lookups in a
        // and b are case-sensitive.
        Map<String, String> flattenedHeaders = new HashMap<String, String>(16);
        if (this.b != null && this.b.size() > 0) {
            Iterator<Map.Entry<String, List<String>>> entries = this.b.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<String>> entry = entries.next();
                flattenedHeaders.put(entry.getKey(), entry.getValue().get(0));
            }
            return flattenedHeaders;
        }
        Logger.v(a, XorStringDecoder._se_v1("").intern());
        return flattenedHeaders;
    }

    /**
     * parse Response
     */
    private void q() {
        o();
        n();
    }

    public String a() {
        return m;
    }

    public void a(int retryCount) {
        this.q = retryCount;
    }

    public void a(long duration) {
        this.g = duration;
    }

    public void a(String appName) {
        this.p = appName;
    }

    public int b() {
        return d;
    }

    public void b(long fetchTime) {
        this.f = fetchTime;
    }

    public int c() {
        return j;
    }

    public Exception d() {
        return o;
    }

    public String getDescription() {
        return k;
    }

    public int e() {
        return i;
    }

    public long f() {
        return g;
    }

    public long g() {
        return f;
    }

    public long h() {
        return e;
    }

    /**
     * Content JSON string, null for failures and for exception responses.
     */
    public String i() {
        return h;
    }

    /**
     * Delay in milliseconds from the 503 header, 0 otherwise.
     */
    public long j() {
        return n;
    }

    public String k() {
        return p;
    }

    /**
     * A 503 is the only code whose delay header is read.
     */
    public boolean l() {
        return d == 503;
    }

    /**
     * A 200 is the only code whose expiry headers and body are read.
     */
    public boolean m() {
        return d == 200;
    }
}
