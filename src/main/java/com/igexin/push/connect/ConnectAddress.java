/*
 * Holds one connection target as a host name plus an optional cached address with its timeout and
 * timestamp, and decides which of the two callers should use next. A cached address is served only
 * while it is non-null, no older than ConnectConfig.addressValidity and has no recorded failure;
 * otherwise the cache is dropped and the host is returned. Failure and retry counters let
 * isAvailable refuse the target once after host retries, and toJson exports the state.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectAddress {
  private static final String EMPTY = "";
  private final int VERSION;
  public String address;
  private int failCount;
  private String host;
  private int retryCount;
  public long timeout;
  public long timestamp;
  public boolean valid;
  public int port;

  public ConnectAddress() {
    VERSION = 1;
    // 2147483647 and -1 mean "unset" for timeout and timestamp; toJson leaves those fields out
    // while they hold these values.
    timeout = 2147483647L;
    timestamp = -1L;
    valid = true;
  }

  public ConnectAddress(String host, int port) {
    VERSION = 1;
    timeout = 2147483647L;
    timestamp = -1L;
    valid = true;
    this.host = host;
    this.port = port;
  }

  private void setPort(int i) {
    port = i;
  }

  private void setTimeout(long j) {
    timeout = j;
  }

  private void setTimestamp(long j) {
    timestamp = j;
  }

  private void setAddress(String str) {
    address = str;
  }

  private void setValid(boolean flag) {
    valid = flag;
  }

  private String getCachedAddress() {
    return address;
  }

  private int getPort() {
    return port;
  }

  private void clear() {
    address = null;
    failCount = 0;
    valid = true;
  }

  private boolean isCacheValid() {
    return (address != null) && (System.currentTimeMillis() - timestamp <= ConnectConfig.addressValidity) && (failCount <= 0);
  }

  public final synchronized String getHost() {
    return host;
  }

  /**
   * A true flag marks the call as a retry: on the cached path it counts a failure, which
   * invalidates the cache for the next call, and on the host path it counts a retry. Example:
   * after set(a, t, now), getAddress(true) returns a, the next getAddress(true) returns the host,
   * and isAvailable then returns false.
   */
  public final synchronized String getAddress(boolean flag) {
    if (isCacheValid()) {
      if (flag) {
        failCount++;
      }
      valid = false;
      return address;
    }
    address = null;
    failCount = 0;
    valid = true;
    DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(host).toString());
    if (flag) {
      retryCount++;
    }
    return host;
  }

  public final synchronized void setHost(String host) {
    this.host = host;
  }

  /**
   * Stores a fresh cached address with zeroed counters, so it stays usable until it ages out or a
   * failure is counted.
   */
  public final synchronized void set(String address, long timeout, long timestamp) {
    this.address = address;
    this.timeout = timeout;
    this.timestamp = timestamp;
    failCount = 0;
    retryCount = 0;
    valid = false;
  }

  public final synchronized void reset() {
    address = null;
    timeout = 2147483647L;
    timestamp = -1L;
    valid = true;
    failCount = 0;
  }

  public final synchronized long getTimeout() {
    return timeout;
  }

  /**
   * Returns false only when the cache is unusable and host retries were counted, and clears them,
   * so the next call returns true again.
   */
  public final synchronized boolean isAvailable() {
    if (isCacheValid()) {
      return true;
    }
    if (retryCount <= 0) {
      return true;
    }
    retryCount = 0;
    return false;
  }

  public final synchronized void resetCounters() {
    failCount = 0;
    retryCount = 0;
  }

  public final JSONObject toJson() {
    if ((host == null) || (address == null)) {
      return null;
    }
    try {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put(XorStringDecoder._se_v1("").intern(), host);
      jSONObject.put(XorStringDecoder._se_v1("").intern(), address);
      if (timeout != 2147483647L) {
        jSONObject.put(XorStringDecoder._se_v1("").intern(), timeout);
      }
      jSONObject.put(XorStringDecoder._se_v1("").intern(), port);
      if (timestamp != -1L)
        jSONObject.put(XorStringDecoder._se_v1("").intern(), timestamp);
      jSONObject.put(XorStringDecoder._se_v1("").intern(), valid);
      jSONObject.put(XorStringDecoder._se_v1("").intern(), VERSION);
      return jSONObject;
    }
    catch (JSONException e)
    {
      return null;
    }
  }
}
