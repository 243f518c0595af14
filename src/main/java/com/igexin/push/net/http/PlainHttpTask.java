/*
 * Runs one HTTP exchange as a scheduled event task and hands the reply bytes to an
 * HttpResponseHandler, making up to three attempts. run reads the url and body from the handler
 * and calls get when the body is null and post otherwise; post encodes the body with ByteCodec
 * before writing it. Both paths store the open connection in the shared connection field, read the
 * full body only on status 200 through readResponse, wrap it in a Response and then disconnect, so
 * cancel closes whatever connection is current at that moment. A reply with a body goes to
 * onSuccess and ends the task; after a third attempt with no body, onError is called.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.kit.codec.ByteCodec;
import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.push.util.AppScanner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpTask extends EventListener {
   private static final String EMPTY = "";
   private static final int MAX_RETRIES = 3;
   private static final int TIMEOUT_MS = 20000;
   public static final int PRIORITY = -2147483638;
   /**
    * Set by get, post and the open helpers and cleared by disconnect; cancel acts on whatever this
    * field holds when it is called.
    */
   private HttpURLConnection connection;
   /**
    * Supplies url, body and the success and error callbacks; run treats a null handler or a null
    * url as nothing to do.
    */
   public HttpResponseHandler config;

   private PlainHttpTask(HttpResponseHandler handler) {
      super(0);
      this.config = handler;
   }

   /**
    * Any exception, including a 20-second connect or read timeout, and any non-200 status end as
    * Response(false, null), so the caller never receives null.
    */
   private PlainHttpTask.Response get(String url) {
      PlainHttpTask.Response response;
      try {
         this.connection = (HttpURLConnection)(new URL(url)).openConnection();
         this.connection.setConnectTimeout(TIMEOUT_MS);
         this.connection.setReadTimeout(TIMEOUT_MS);
         this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
         this.connection.setDoInput(true);
         byte[] data = readResponse(this.connection);
         response = data != null?this.toResponse(data):null;
      } catch (Throwable e) {
         response = null;
      }

      // Reached on both the normal and the exception path because the catch does not return, so
      // the connection is released either way.
      this.disconnect();
      return response != null?response:new PlainHttpTask.Response(false, null);
   }

   /**
    * Every exit, including the early returns, passes through the finally block, which closes the
    * output stream and disconnects.
    */
   private PlainHttpTask.Response post(String url, byte[] body) {
      DataOutputStream output = null;
      try {
         this.connection = (HttpURLConnection)(new URL(url)).openConnection();
         this.connection.setDoInput(true);
         this.connection.setDoOutput(true);
         this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
         this.connection.setUseCaches(false);
         this.connection.setInstanceFollowRedirects(true);
         this.connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         this.connection.setConnectTimeout(TIMEOUT_MS);
         this.connection.setReadTimeout(TIMEOUT_MS);
         // With no body the request is never connected, and the returned Response has a null body,
         // which run counts as a failed attempt.
         if(body == null) {
            return new PlainHttpTask.Response(true, null);
         }

         byte[] encoded = ByteCodec.encode(body);
         // All setRequestProperty calls must come before connect, because HttpURLConnection
         // refuses header changes once connected.
         this.connection.connect();
         output = new DataOutputStream(this.connection.getOutputStream());
         output.write(encoded, 0, encoded.length);
         output.flush();
         byte[] data = readResponse(this.connection);
         if(data == null) {
            return new PlainHttpTask.Response(false, null);
         }

         return this.toResponse(data);
      } catch (Throwable e) {
         return new PlainHttpTask.Response(false, null);
      } finally {
         ByteConverter.closeQuietly(output);
         this.disconnect();
      }
   }

   private HttpURLConnection openPostConnection(String url) throws IOException {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setDoInput(true);
      this.connection.setDoOutput(true);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setUseCaches(false);
      this.connection.setInstanceFollowRedirects(true);
      this.connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      return this.connection;
   }

   private HttpURLConnection openGetConnection(String url) throws IOException {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setDoInput(true);
      return this.connection;
   }

   /**
    * The field is nulled only when disconnect returns normally; if it throws, the old reference
    * stays.
    */
   private void disconnect() {
      if(this.connection != null) {
         try {
            this.connection.disconnect();
            this.connection = null;
         } catch (Exception e) {
            ;
         }
      }

   }

   private void deliver(byte[] data) {
      try {
         this.config.onSuccess(data);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Buffers the whole reply in memory in 1024-byte chunks; any non-200 status or any exception
    * gives null, so callers cannot tell an HTTP error from an I/O failure.
    */
   private static byte[] readResponse(HttpURLConnection connection) {
      InputStream input = null;
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         // getResponseCode sends the request and waits for the status line if that has not
         // happened yet.
         if(connection.getResponseCode() == 200) {
            input = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while((read = input.read(buffer)) != -1) {
               output.write(buffer, 0, read);
            }

            return output.toByteArray();
         }

         // the error stream is taken only so that it gets closed below
         input = connection.getErrorStream();
      } catch (Exception e) {
      } finally {
         ByteConverter.closeQuietly(input);
      }

      return null;
   }

   @Override
   public final void cancel() {
      this.disconnect();
   }

   @Override
   public final int getPriority() {
      return PRIORITY;
   }

   @Override
   public final void onStop() {
   }

   @Override
   public final void run() {
      super.run();
      // 10 is Android's background thread priority, so these transfers yield to foreground work.
      Process.setThreadPriority(10);
      if(this.config != null && this.config.url != null) {
         int attempt = 0;

         // Example: attempts 0, 1 and 2 each open a new connection; if none yields a body, onError
         // fires during attempt 2 and the loop returns when attempt reaches 3.
         while(true) {
            if(attempt >= MAX_RETRIES) {
               return;
            }

            HttpResponseHandler handler = this.config;
            byte[] body = handler.body;
            String url = handler.url;
            PlainHttpTask.Response response;
            if(body == null) {
               response = this.get(url);
            } else {
               response = this.post(url, body);
            }

            // Only the presence of a body is checked here; an exception thrown by onSuccess is
            // swallowed and still ends the task without another attempt.
            if(response.body != null) {
               try {
                  this.config.onSuccess(response.body);
                  return;
               } catch (Exception e) {
                  return;
               }
            }

            if(attempt == MAX_RETRIES - 1) {
               this.config.onError(new Exception(XorStringDecoder._se_v1("").intern()));
            }

            ++attempt;
         }
      } else {
         // Without a handler or url, any leftover connection is released and the skip is logged.
         this.disconnect();
         DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
      }
   }

   private boolean shouldVerify() {
      boolean verify;
      if(this.config.verifyResponse && AppScanner.isAvailable()) {
         verify = true;
      } else {
         verify = false;
      }

      return verify;
   }

   /**
    * Wraps data as a Response with failed=false; the catch branch yields failed=true and no body.
    */
   private PlainHttpTask.Response toResponse(byte[] data) {
      try {
         return new PlainHttpTask.Response(false, data);
      } catch (Throwable e) {
         DebugLog.log((new StringBuilder(XorStringDecoder._se_v1("").intern())).append(e.toString()).toString());
         return new PlainHttpTask.Response(true, null);
      }
   }

   // failed is set when the exchange failed a check; body holds the accepted payload.
   public final class Response {
      public boolean failed;
      public byte[] body;

      public Response(boolean failed, byte[] body) {
         this.failed = failed;
         this.body = body;
      }
   }
}
