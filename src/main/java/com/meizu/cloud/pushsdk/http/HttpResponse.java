/*
 * Holds one HTTP status code and response body, as built by HttpSender, and renders both as a
 * prefixed JSON object.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
	private final int code;
	private final String body;

	public HttpResponse(int code, String body) {
		this.code = code;
		this.body = body;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put(XorStringDecoder._se_v1("").intern(), code);
			json.put(XorStringDecoder._se_v1("").intern(), body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return XorStringDecoder._se_v1("").intern() + json.toString();
	}
}
