package com.meizu.cloud.pushsdk.registration.tracker.impl;

import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;
import com.meizu.cloud.pushsdk.registration.tracker.Tracker;

public class TrackerImpl extends Tracker {

    public TrackerImpl(Builder builder) {
        super(builder);
    }

    /** Adds the namespace and the subject's attributes to the event and queues it. */
    @Override
    public void track(InfoPayload event) {
        event.add("namespace", namespace);
        if (subject != null) {
            event.add("subject", subject.getAttributes());
        }
        emitter.add(event);
    }
}
