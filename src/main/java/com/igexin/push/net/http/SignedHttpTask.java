/*
 * Sends one signed, encrypted HTTP request as a scheduled event task and returns the checked reply
 * to an HttpResponseHandler, making up to three attempts. run first skips bodies above
 * Config.maxHttpBodyKb kilobytes and converts a non-empty body with ByteConverter, then calls get
 * for a null body and post otherwise. setRequestHeaders adds a secret, an auth token, a
 * millisecond timestamp and a signature from hashAndEncode over that timestamp and the body.
 * encodeBody then encrypts the body with a key derived from a request header value already set on
 * the connection. readResponse collects the reply on status 200, verifyResponse optionally
 * decrypts and checks it, and the shared connection field lets cancel disconnect the request in
 * flight.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.push.config.Config;
import com.igexin.push.util.AppScanner;
import com.igexin.push.util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SignedHttpTask extends EventListener {
   private static final int TIMEOUT_MS = 20000;
   private static final int MAX_RETRIES = 3;
   private static final String EMPTY = "";
   public static final int PRIORITY = -2147483638;
   public HttpResponseHandler config;
   private HttpURLConnection connection;

   public SignedHttpTask(HttpResponseHandler handler) {
      super(0);
      this.config = handler;
   }

   /**
    * Signs an empty body; failed verification yields failed=true, while a missing reply or an
    * exception yields Response(false, null).
    */
   private SignedHttpTask.Response get(String url) {
      SignedHttpTask.Response response;
      try {
         this.connection = (HttpURLConnection)(new URL(url)).openConnection();
         this.connection.setConnectTimeout(TIMEOUT_MS);
         this.connection.setReadTimeout(TIMEOUT_MS);
         this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
         this.connection.setDoInput(true);
         setRequestHeaders(this.connection, null);
         byte[] data = readResponse(this.connection);
         // verifyResponse must run before disconnect because it reads response header fields from
         // this connection.
         response = data != null?this.verifyResponse(this.connection, data):null;
      } catch (Throwable e) {
         response = null;
      }

      this.disconnect();
      return response != null?response:new SignedHttpTask.Response(false, null);
   }

   /**
    * Headers, including the signature over the unencrypted body, are set before encodeBody because
    * it looks up its key among the connection's request properties, which can no longer be read
    * after connect.
    */
   private SignedHttpTask.Response post(String url, byte[] body) {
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
         setRequestHeaders(this.connection, body);
         byte[] encoded = encodeBody(body, this.connection);
         // If the key header is absent or encryption throws, nothing is sent and the Response has
         // failed=true, which run counts as a failed attempt.
         if(encoded == null) {
            return new SignedHttpTask.Response(true, null);
         }

         this.connection.connect();
         output = new DataOutputStream(this.connection.getOutputStream());
         output.write(encoded, 0, encoded.length);
         output.flush();
         byte[] data = readResponse(this.connection);
         if(data == null) {
            return new SignedHttpTask.Response(false, null);
         }

         return this.verifyResponse(this.connection, data);
      } catch (Throwable e) {
         return new SignedHttpTask.Response(false, null);
      } finally {
         ByteConverter.closeQuietly(output);
         this.disconnect();
      }
   }

   private HttpURLConnection openGetConnection(String url) throws IOException {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setDoInput(true);
      setRequestHeaders(this.connection, null);
      return this.connection;
   }

   private HttpURLConnection openPostConnection(String url, byte[] body) throws IOException {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setDoInput(true);
      this.connection.setDoOutput(true);
      this.connection.setRequestMethod(XorStringDecoder._se_v1("").intern());
      this.connection.setUseCaches(false);
      this.connection.setInstanceFollowRedirects(true);
      this.connection.setRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
      this.connection.setConnectTimeout(TIMEOUT_MS);
      this.connection.setReadTimeout(TIMEOUT_MS);
      setRequestHeaders(this.connection, body);
      return this.connection;
   }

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

   // Returns null when the body cannot be prepared; the caller then gives up on this request.
   private static byte[] encodeBody(byte[] body, HttpURLConnection connection) {
      // The value of this request header is passed through deriveKey to form the encryption key;
      // containsKey skips the lookup when the header was never added.
      String keyHeader = XorStringDecoder._se_v1("").intern();
      try {
         // getRequestProperties throws IllegalStateException once the connection is connected, so
         // this must run before connect.
         if(connection.getRequestProperties().containsKey(keyHeader)) {
            String keyValue = connection.getRequestProperty(keyHeader);
            if(keyValue != null) {
               return CryptoHelper.encrypt(body, CryptoHelper.deriveKey(keyValue.getBytes()));
            }
         }
      } catch (Throwable e) {
         DebugLog.log((new StringBuilder(XorStringDecoder._se_v1("").intern())).append(e.toString()).toString());
      }

      return null;
   }

   /**
    * The input stream is taken before the status check; for an error status HttpURLConnection
    * throws there and the catch returns null, the same result as any other non-200 status.
    */
   private static byte[] readResponse(HttpURLConnection connection) {
      InputStream input = null;
      try {
         input = connection.getInputStream();
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         if(connection.getResponseCode() == 200) {
            byte[] buffer = new byte[1024];
            int read;
            while((read = input.read(buffer)) != -1) {
               output.write(buffer, 0, read);
            }

            return output.toByteArray();
         }

         return null;
      } catch (Exception e) {
         return null;
      } finally {
         ByteConverter.closeQuietly(input);
      }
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
      // 10 is Android's background thread priority.
      Process.setThreadPriority(10);
      if(this.config != null && this.config.url != null) {
         // bodies above the configured limit are not sent
         if(this.config.body == null || this.config.body.length <= 1024 * Config.maxHttpBodyKb) {
            if(this.config.body != null && this.config.body.length > 0) {
               // The converted bytes replace config.body in place before the loop, so every
               // attempt sends the same converted body; an empty array is left as is and still
               // goes through post.
               this.config.body = ByteConverter.convert(this.config.body);
            }

            int attempt = 0;

            while(true) {
               if(attempt >= MAX_RETRIES) {
                  return;
               }

               HttpResponseHandler handler = this.config;
               byte[] body = handler.body;
               String url = handler.url;
               SignedHttpTask.Response response;
               if(body == null) {
                  response = this.get(url);
               } else {
                  response = this.post(url, body);
               }

               // failed=true from encryption or verification also counts as a failed attempt, so
               // the request is tried again.
               if(!response.failed && response.body != null) {
                  try {
                     this.config.onSuccess(response.body);
                     return;
                  } catch (Exception e) {
                     return;
                  }
               }

               // onError is called only on the last of the three attempts; an exception from
               // onSuccess is swallowed and ends the task.
               if(attempt == MAX_RETRIES - 1) {
                  this.config.onError(new Exception(XorStringDecoder._se_v1("").intern()));
               }

               ++attempt;
            }
         }
      }

      // Reached both when the handler or url is missing and when the body is over the size limit.
      this.disconnect();
      DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
   }

   /**
    * A null body is signed as an empty array so a signature is always produced; the timestamp is
    * read on each call, so every attempt carries a new timestamp and signature. addRequestProperty
    * appends values rather than replacing them.
    */
   private static void setRequestHeaders(HttpURLConnection connection, byte[] body) {
      if(connection != null) {
         if(body == null) {
            body = new byte[0];
         }

         connection.addRequestProperty(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         String value = new String(CryptoHelper.getSecret());
         connection.addRequestProperty(XorStringDecoder._se_v1("").intern(), value);
         value = CryptoHelper.buildAuthToken();
         connection.addRequestProperty(XorStringDecoder._se_v1("").intern(), value);
         String timestamp = String.valueOf(System.currentTimeMillis());
         String signature = CryptoHelper.hashAndEncode(timestamp, body);
         connection.addRequestProperty(XorStringDecoder._se_v1("").intern(), timestamp);
         connection.addRequestProperty(XorStringDecoder._se_v1("").intern(), signature);
      }

   }

   /**
    * True only when the handler asks for verification and AppScanner.isAvailable() holds, the same
    * test verifyResponse applies.
    */
   private boolean shouldVerify() {
      boolean verify;
      if(this.config.verifyResponse && AppScanner.isAvailable()) {
         verify = true;
      } else {
         verify = false;
      }

      return verify;
   }

   // Decrypts the payload and checks its signature against the response headers when verification is on.
   private SignedHttpTask.Response verifyResponse(HttpURLConnection connection, byte[] data) {
      try {
         // When verification is off or AppScanner is unavailable, the raw data is accepted as a
         // Response with failed=false.
         if(this.config.verifyResponse && AppScanner.isAvailable()) {
            String flag = connection.getHeaderField(XorStringDecoder._se_v1("").intern());
            // The flag header must equal the expected marker; any other value, including an absent
            // header, is logged with that value and rejected.
            if(flag != null && flag.equals(XorStringDecoder._se_v1("").intern())) {
               String keyValue = connection.getHeaderField(XorStringDecoder._se_v1("").intern());
               if(keyValue == null) {
                  DebugLog.log(XorStringDecoder._se_v1("").intern());
                  return new SignedHttpTask.Response(true, null);
               }

               String signature = connection.getHeaderField(XorStringDecoder._se_v1("").intern());
               if(signature == null) {
                  DebugLog.log(XorStringDecoder._se_v1("").intern());
                  return new SignedHttpTask.Response(true, null);
               }

               // The key header value is used twice: deriveKey turns it into the decryption key,
               // and hashAndEncode pairs it with the decrypted bytes to recompute the signature.
               byte[] decoded = CryptoHelper.decrypt(data, CryptoHelper.deriveKey(keyValue.getBytes()));
               String expected = CryptoHelper.hashAndEncode(keyValue, decoded);
               // Only an exact match with the signature header accepts the decrypted payload;
               // anything else is logged and returned as failed.
               if(expected != null && expected.equals(signature)) {
                  return new SignedHttpTask.Response(false, decoded);
               }

               DebugLog.log(XorStringDecoder._se_v1("").intern());
               return new SignedHttpTask.Response(true, null);
            }

            DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(flag)));
            return new SignedHttpTask.Response(true, null);
         }

         return new SignedHttpTask.Response(false, data);
      } catch (Throwable e) {
         DebugLog.log((new StringBuilder(XorStringDecoder._se_v1("").intern())).append(e.toString()).toString());
         return new SignedHttpTask.Response(true, null);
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
