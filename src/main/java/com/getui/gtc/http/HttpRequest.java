/*
 * An immutable description of one config-server call, built through its Builder: the URL, a
 * listener, a configure flag, and a JSON object of module, cid, version and appid that body()
 * turns into the POST body HttpExecutor sends.
 */
package com.getui.gtc.http;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to a GTC config server: who asks (module, client id, version, app id), and who hears the answer. */
public final class HttpRequest {
    final String url;
    /**
     * False unless configure() was called on the builder.
     */
    final boolean configure;
    final ResponseListener listener;
    /**
     * Filled once in the constructor and not changed afterwards, so each body() call gives the
     * same text.
     */
    private final JSONObject params = new JSONObject();

    private HttpRequest(Builder builder) {
        url = builder.url;
        configure = builder.configure;
        listener = builder.listener;
        try {
            // JSONObject.put with a null value removes the key, so any builder field left unset is
            // absent from the body rather than sent as null. The keys are literals and the values
            // strings, so the ignored JSONException can't arise here.
            params.put("module", builder.module).put("cid", builder.cid)
                    .put("version", builder.version).put("appid", builder.appId);
        } catch (JSONException ignored) {
        }
    }

    String body() {
        return params.toString();
    }

    public static final class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private boolean configure;
        private ResponseListener listener;

        /**
         * The URL isn't checked here; a null or malformed one fails only when the request is sent.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Asks for the config. */
        public Builder configure() {
            this.configure = true;
            return this;
        }

        public Builder listener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
