/*
 * Base for event senders: a Builder gathers the endpoint, context, callback, HTTP client and batch
 * size, the constructor copies them, and subclasses define how add and flush use the shared events
 * list.
 */
package com.meizu.cloud.pushsdk.registration.emitter;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;

import java.util.ArrayList;
import java.util.List;

/** Keeps tracked events and sends them to the endpoint, sendLimit at a time, when flushed. */
public abstract class Emitter {
    protected final String endpoint;
    protected final Context context;
    protected final RequestCallback callback;
    protected final HttpClient client;
    protected final int sendLimit;
    /**
     * Subclasses share this list and must guard it themselves, because ArrayList is not
     * synchronized.
     */
    protected final List<InfoPayload> events = new ArrayList<>();

    protected Emitter(Builder builder) {
        this.endpoint = builder.endpoint;
        this.context = builder.context;
        this.callback = builder.callback;
        // A builder without a client gets a new HttpClient made from the builder's context.
        this.client = builder.client != null ? builder.client : new HttpClient(builder.context);
        this.sendLimit = builder.sendLimit;
    }

    public abstract void add(InfoPayload event);

    public abstract void flush();

    public static class Builder {
        final String endpoint;
        final Context context;
        RequestCallback callback;
        HttpClient client;
        /**
         * Defaults to 10, the code of DEFAULT_GROUP. EmitterImpl posts at most this many events
         * per flush, so 25 kept events take three flushes to send when every post succeeds.
         */
        int sendLimit = BufferOption.DEFAULT_GROUP.getCode();

        public Builder(String endpoint, Context context, Class<? extends Emitter> emitterClass) {
            this.endpoint = endpoint;
            this.context = context;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder mode(int mode) {
            return this;
        }

        public Builder option(BufferOption option) {
            return this;
        }

        public Builder sendLimit(int sendLimit) {
            this.sendLimit = sendLimit;
            return this;
        }

        public Builder tick(int tick) {
            return this;
        }
    }
}
