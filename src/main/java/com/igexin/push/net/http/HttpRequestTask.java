/*
 * Runs one HTTP exchange for an HttpResponseHandler as a scheduler event. run reads the handler's
 * url and body, sends a GET when body is null and a POST otherwise, then reports through onError
 * or onSuccess. After onSuccess it dispatches the handler to AlarmTaskScheduler. The open
 * HttpURLConnection is kept in a field, so cancel and release can drop it through disconnect while
 * a request is in flight.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.push.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask
  extends EventListener
{
  public static final String EMPTY = "";
  private static final int TIMEOUT_MS = 20000;
  public static final int TYPE_ID = -2147483639;
  public HttpResponseHandler callback;
  private HttpURLConnection connection;
  
  public HttpRequestTask(HttpResponseHandler handler)
  {
    super(0);
    this.callback = handler;
  }
  
  /**
   * Returns the full body of a 200 response, or null for any other status or any exception, so
   * timeouts, bad URLs and HTTP errors all reach the caller as the same null.
   */
  private byte[] httpGet(String url)
  {
    InputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try
    {
      this.connection = ((HttpURLConnection)new URL(url).openConnection());
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setDoInput(true);
      // The stream is opened before the status check; when the server answers with an error status
      // this call can throw, and the catch turns that into null as well.
      inputStream = this.connection.getInputStream();
      outputStream = new ByteArrayOutputStream();
      if (this.connection.getResponseCode() != 200) {
        return null;
      }
      byte[] buffer = new byte[1024];
      int read;
      // Copies in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of 1024,
      // 1024 and 452 bytes.
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
      return outputStream.toByteArray();
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (Exception e) {}
      }
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (Exception e) {}
      }
      disconnect();
    }
  }
  
  private byte[] httpPost(String url, byte[] body)
  {
    DataOutputStream outputStream = null;
    InputStream inputStream = null;
    ByteArrayOutputStream resultStream = null;
    try
    {
      this.connection = ((HttpURLConnection)new URL(url).openConnection());
      this.connection.setDoInput(true);
      this.connection.setDoOutput(true);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setUseCaches(false);
      this.connection.setInstanceFollowRedirects(true);
      this.connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      this.connection.connect();
      outputStream = new DataOutputStream(this.connection.getOutputStream());
      outputStream.write(body, 0, body.length);
      outputStream.flush();
      if (this.connection.getResponseCode() != 200) {
        return null;
      }
      inputStream = this.connection.getInputStream();
      resultStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int read;
      while ((read = inputStream.read(buffer)) != -1) {
        resultStream.write(buffer, 0, read);
      }
      return resultStream.toByteArray();
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (Exception e) {}
      }
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (Exception e) {}
      }
      if (resultStream != null) {
        try
        {
          resultStream.close();
        }
        catch (Exception e) {}
      }
      disconnect();
    }
  }
  
  /**
   * Works on a local copy of the field, and clears the field only when the disconnect call does
   * not throw.
   */
  private void disconnect()
  {
    HttpURLConnection current = this.connection;
    if (current != null) {
      try
      {
        current.disconnect();
        this.connection = null;
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public final void cancel()
  {
    super.cancel();
    disconnect();
  }
  
  @Override
  public final void run()
  {
    super.run();
    // Priority 10 is Android's background level, so this network work yields to foreground
    // threads.
    Process.setThreadPriority(10);
    HttpResponseHandler handler = this.callback;
    if (handler != null)
    {
      String url = handler.url;
      if (url != null)
      {
        byte[] body = handler.body;
        // A body larger than MAX_REQUEST_SIZE_KB kilobytes is not sent. With a limit of 10, a
        // 10240-byte body passes, while a 10241-byte body falls through to finish without any
        // callback.
        if ((body == null) || (body.length <= Config.MAX_REQUEST_SIZE_KB * 1024))
        {
          byte[] response;
          try
          {
            if (body == null) {
              response = httpGet(url);
            } else {
              response = httpPost(url, body);
            }
          }
          catch (Exception e)
          {
            this.callback.onError(e);
            throw sneakyThrow(e);
          }
          // Null stands for every failure inside httpGet and httpPost, so it is reported through
          // onError with a fresh exception and then rethrown unchecked.
          if (response == null)
          {
            Exception e = new Exception(XorStringDecoder._se_v1("").intern());
            this.callback.onError(e);
            throw sneakyThrow(e);
          }
          try
          {
            // onSuccess runs before the handler is dispatched, so its state, such as the success
            // flag, is already set when the scheduler delivers it; this path returns without
            // calling finish.
            this.callback.onSuccess(response);
            AlarmTaskScheduler.getInstance().dispatch(this.callback);
            AlarmTaskScheduler.getInstance().flush();
            return;
          }
          catch (Exception e)
          {
            this.callback.onError(e);
            throw sneakyThrow(e);
          }
        }
      }
    }
    finish();
    DebugLog.log(EMPTY + XorStringDecoder._se_v1("").intern());
  }
  
  @Override
  public final int getType()
  {
    return TYPE_ID;
  }
  
  @Override
  public final void markStopped()
  {
    this.stopped = true;
  }
  
  @Override
  public final void release()
  {
    disconnect();
  }
  
  @Override
  public final void onIdle() {}
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // T is inferred as an unchecked type at each call, so callers need no throws clause, and the
    // cast lets the original exception object propagate.
    throw (T) thrown;
  }
}
