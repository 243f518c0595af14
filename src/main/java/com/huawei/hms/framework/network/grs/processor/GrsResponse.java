/*
 * Gives the response base class's short-named accessors descriptive names for the request tasks
 * and the dispatcher. Every method only forwards to one base method. Both constructors pass their
 * arguments straight to a base constructor: one for a received HTTP response with code, headers,
 * body and request time, and one for a failed request with its exception.
 */
package com.huawei.hms.framework.network.grs.processor;

import com.huawei.hms.framework.network.grs.c.GrsResponseBase;

import java.util.List;
import java.util.Map;

/** The server response (GrsResponseBase) under the names the request tasks and the dispatcher use. */
public class GrsResponse extends GrsResponseBase {
    public GrsResponse(int httpCode, Map<String, List<String>> headers, byte[] rawBody, long requestTime) {
        super(httpCode, headers, rawBody, requestTime);
    }

    public GrsResponse(Exception exception, long requestTime) {
        super(exception, requestTime);
    }

    public int getHttpCode() {
        return b();
    }

    public boolean isSuccess() {
        return m();
    }

    public boolean isServiceUnavailable() {
        return l();
    }

    public long getTtlMillis() {
        return j();
    }

    public String getUrl() {
        return k();
    }

    public String getAppName() {
        return k();
    }

    public Exception getException() {
        return d();
    }

    public int getCode() {
        return c();
    }

    public long getStartTime() {
        return f();
    }

    public long getEndTime() {
        return g();
    }

    public long getElapsedTime() {
        return h();
    }

    public void setUrl(String url) {
        a(url);
    }

    /**
     * setIndex and setUrl share the base name a and are told apart only by parameter type;
     * setStartTime with its long parameter is a third overload of the same name.
     */
    public void setIndex(int index) {
        a(index);
    }

    public void setStartTime(long time) {
        a(time);
    }

    public void setEndTime(long time) {
        b(time);
    }
}
