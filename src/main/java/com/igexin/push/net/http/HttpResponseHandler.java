/*
 * Carries one HTTP request and receives its result. HttpRequestTask reads the public url and body
 * fields, picks GET or POST by whether body is null, and calls onError or onSuccess before
 * dispatching this object as an event. onSuccess, onError and getCode are overridable defaults.
 */
package com.igexin.push.net.http;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.task.BaseEvent;

import java.io.InputStream;

public abstract class HttpResponseHandler
  extends BaseEvent
{
  public static final String EMPTY = "";
  public byte[] body;
  public boolean keepAlive = true;
  public long contentLength;
  public InputStream stream;
  public boolean success;
  public boolean verifyResponse = true;
  public boolean logResponse = true;
  public String url;
  public boolean retryEnabled = true;
  
  public HttpResponseHandler(String url)
  {
    // String.valueOf turns a null url into the text "null" for the log, while the field keeps the
    // null.
    String str = String.valueOf(url);
    DebugLog.log(XorStringDecoder._se_v1("").intern().concat(str));
    this.url = url;
  }
  
  private void setStreamAndLength(InputStream stream, long contentLength)
  {
    this.stream = stream;
    this.contentLength = contentLength;
  }
  
  private String getUrl()
  {
    return this.url;
  }
  
  private void setBody(byte[] body)
  {
    this.body = body;
  }
  
  private byte[] getBody()
  {
    return this.body;
  }
  
  private InputStream getStream()
  {
    return this.stream;
  }
  
  private long getContentLength()
  {
    return this.contentLength;
  }
  
  public int getCode()
  {
    return 0;
  }
  
  @Override
  public final void onStart() {}
  
  public void onError(Exception exception) {}
  
  public void onSuccess(byte[] response)
  {
    // success is reset first, so a null or short response leaves it false; "12345ok" sets it true,
    // while "ok" alone, only 2 bytes, does not.
    this.success = false;
    if (response == null) {
      return;
    }
    new String(response);
    DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(new String(response)).toString());
    if (response.length < 7) {
      return;
    }
    // the response counts as successful when bytes 5 and 6 read "ok"
    if ((response[5] == 111) && (response[6] == 107)) {
      this.success = true;
    }
  }
}
