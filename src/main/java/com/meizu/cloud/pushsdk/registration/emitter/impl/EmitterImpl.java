/*
 * Keeps events in the shared list under the instance lock and sends them from the pool, one HTTP
 * post each, taking at most sendLimit events per flush.
 */
package com.meizu.cloud.pushsdk.registration.emitter.impl;

import com.meizu.cloud.pushsdk.registration.core.executor.ExecutorPool;
import com.meizu.cloud.pushsdk.registration.emitter.Emitter;
import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;

import java.util.ArrayList;
import java.util.List;

public class EmitterImpl extends Emitter {

    /**
     * Serializes flush runs so two runs cannot post the same batch; add takes the instance lock
     * instead, so a running flush does not hold it up.
     */
    private final Object flushLock = new Object();

    public EmitterImpl(Builder builder) {
        super(builder);
    }

    @Override
    public synchronized void add(InfoPayload event) {
        events.add(event);
    }

    /** Sends the kept events in the background; those the server refuses stay for the next flush. */
    @Override
    public void flush() {
        ExecutorPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (flushLock) {
                    List<InfoPayload> batch;
                    synchronized (EmitterImpl.this) {
                        // Copying the batch releases the instance lock before any network call;
                        // for example, 12 kept events with a limit of 10 give a batch of the first
                        // 10.
                        batch = new ArrayList<>(events.subList(0, Math.min(sendLimit, events.size())));
                    }
                    int sent = 0;
                    for (InfoPayload event : batch) {
                        if (client.post(endpoint, "event", event.toString()).isSuccessful()) {
                            synchronized (EmitterImpl.this) {
                                // Only events that were posted leave the list.
                                events.remove(event);
                            }
                            sent++;
                        }
                    }
                    if (callback != null && !batch.isEmpty()) {
                        // For example, 8 of 10 posted gives onFailure(8, 2) and leaves those 2,
                        // plus any events outside the batch, for the next flush; an empty batch
                        // calls nothing.
                        if (sent == batch.size()) {
                            callback.onSuccess(sent);
                        } else {
                            callback.onFailure(sent, batch.size() - sent);
                        }
                    }
                }
            }
        });
    }
}
