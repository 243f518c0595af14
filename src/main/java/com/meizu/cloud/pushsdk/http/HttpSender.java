/*
 * Sends one encrypted, gzipped request through a process-wide singleton and returns its status and
 * body. request first adds an auth header from CryptoKeyManager, preferring the server-issued
 * payload over the encrypted key. executeRequest then encrypts and Base64-encodes the body, sets
 * headers, writes it gzipped and reads the reply. It also saves any token header back into
 * CryptoKeyManager for the next call. getInstance must run before any request, because its
 * constructor calls CryptoKeyManager.init. A null body or any failure yields null rather than an
 * exception.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSender {
	private static final String TAG = "";
	private static HttpSender instance;
	private static final Object lock = new Object();

	/**
	 * Sets a JVM-wide system property, then hands the Context to CryptoKeyManager. A failure to
	 * set the property is only printed.
	 */
	private HttpSender(Context context) {
		try {
			System.setProperty(XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CryptoKeyManager.init(context);
	}

	/**
	 * The first caller's Context builds the instance; later callers' Context arguments are
	 * ignored.
	 */
	public static HttpSender getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HttpSender(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Adds at most one auth entry. A null map is replaced by a new one; otherwise the caller's map
	 * is changed in place. If neither payload nor key is present, params come back unchanged.
	 */
	private Map<String, String> addAuthParams(Map<String, String> params) {
		String authString;
		if (params == null) {
			params = new HashMap<String, String>(2);
		}
		byte[] token = CryptoKeyManager.getInstance().getPayload();
		if (token != null && token.length > 0) {
			authString = new String(token);
			DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + authString);
			params.put(XorStringDecoder._se_v1("").intern(), authString);
		} else {
			byte[] keyBase64 = CryptoKeyManager.getInstance().getEncryptedKeyBase64();
			if (keyBase64 != null && keyBase64.length > 0) {
				authString = new String(CryptoKeyManager.getInstance()
						.getEncryptedKeyBase64());
				DebugLogger.d(TAG,
						XorStringDecoder._se_v1("").intern() + authString);
				params.put(XorStringDecoder._se_v1("").intern(), authString);
			}
		}
		return params;
	}

	/**
	 * Closing the GZIP stream writes the gzip trailer and closes the connection's output stream.
	 * Close errors are swallowed so they cannot hide a write failure.
	 */
	private void writeGzipBody(HttpURLConnection conn, byte[] body)
			throws IOException {
		OutputStream outputStream = null;
		try {
			outputStream = new GZIPOutputStream(conn.getOutputStream());
			outputStream.write(body);
			outputStream.flush();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Stores the header value so the next addAuthParams sends it as the payload. An absent or
	 * empty header keeps the previous payload.
	 */
	private void saveHeaderToken(URLConnection conn) {
		String authToken;
		try {
			authToken = conn
					.getHeaderField(XorStringDecoder._se_v1("").intern());
			DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + authToken);
			if (!TextUtils.isEmpty(authToken)) {
				CryptoKeyManager.getInstance().setPayload(authToken);
			}
		} catch (NullPointerException ignored) {
		}
	}

	/**
	 * Reads byte by byte until -1; the caller still owns and closes inputStream.
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			int read;
			while ((read = inputStream.read()) != -1) {
				outStream.write(read);
			}
			return outStream.toByteArray();
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
			}
		}
	}

	private HttpResponse executeRequest(String method,
			Map<String, String> params, String body) throws Exception {
		HttpResponse httpResponse = null;
		// Nothing is sent when body is null. If encryption returns null, the request still goes
		// out, but without a body.
		if (body != null) {
			// The body is encrypted, Base64-encoded and sent gzipped
			byte[] encryptedBody = CryptoKeyManager.getInstance().encrypt(
					body.getBytes());
			String encryptedParams = null;
			if(encryptedBody != null) {
				encryptedParams = new String(Base64.encode(encryptedBody, Base64.NO_WRAP));
			}
			URL url = null;
			try {
				url = new URL(XorStringDecoder._se_v1("").intern());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return null;
			}
			HttpURLConnection httpPost = (HttpURLConnection) url.openConnection();
			httpPost.setRequestMethod(method);
			httpPost.setDoInput(true);
			httpPost.setDoOutput(true);
			httpPost.setUseCaches(false);
			httpPost.setConnectTimeout(30000);
			httpPost.setReadTimeout(30000);
			httpPost.setRequestProperty(
					XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern());
			httpPost.setRequestProperty(
                    XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern());
			httpPost.setRequestProperty(
					XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern());
			httpPost.setRequestProperty(
					XorStringDecoder._se_v1("").intern(),
					XorStringDecoder._se_v1("").intern());
			// These run after the fixed headers, so a param with the same name replaces that
			// header's value.
			if (params != null && params.size() > 0) {
				for (Map.Entry<String,String> param : params.entrySet()) {
					httpPost.setRequestProperty(param.getKey(), param.getValue());
				}
			}
			InputStream inputStream = null;
			try {
				if (encryptedParams != null) {
					writeGzipBody(httpPost, encryptedParams.getBytes());
				}
				// Sends the request and blocks, up to the 30-second timeouts, for the status line.
				int code = httpPost.getResponseCode();
				DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + code);
				saveHeaderToken(httpPost);
				logResponseHeader(httpPost);
				// For a code of 400 or more (e.g. 404), the error stream is read, because
				// getInputStream would throw there.
				inputStream = code >= HttpURLConnection.HTTP_BAD_REQUEST ? httpPost.getErrorStream() : httpPost.getInputStream();
				byte data[] = null;
				if (inputStream != null) {
					data = readStream(inputStream);
					if (data != null) {
						String res = new String(data);
						DebugLogger.d(TAG,
								XorStringDecoder._se_v1("").intern() + res);
						// The parsed value is discarded; a body that is not JSON only prints a
						// stack trace and is still returned.
						try {
							JSONObject jsObject = new JSONObject(res);
							jsObject.getInt(XorStringDecoder._se_v1("").intern());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
				// data stays null when the connection offered no stream.
				if(data != null){
					return  new HttpResponse(code,new String(data));
				} else {
					return new HttpResponse(code,null);
				}
			} catch (Exception e2) {
				DebugLogger.e(TAG,
						XorStringDecoder._se_v1("").intern() + e2.getMessage());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e2) {
					}
				}
				// Runs on every path out of the try, releasing the connection.
				httpPost.disconnect();
			}

		}
		return httpResponse;
	}

	/**
	 * Only logs a response header; unlike saveHeaderToken it stores nothing.
	 */
	private void logResponseHeader(URLConnection conn) {
		String authToken;
		try {
			authToken = conn
					.getHeaderField(XorStringDecoder._se_v1("").intern());
			DebugLogger.d(TAG, XorStringDecoder._se_v1("").intern() + authToken);
		} catch (NullPointerException ignored) {
		}
	}

	public HttpResponse request(String method, Map<String, String> params, String body) {
		HttpResponse httpResponse = null;
		// The auth header must be in params before executeRequest copies them onto the connection.
		params = addAuthParams(params);
		try {
			httpResponse = executeRequest(method, params, body);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return httpResponse;
	}

}
