/*
 * Abstract base for event trackers. The Builder gathers the emitter, the namespace and an optional
 * subject, and the protected constructor copies them into the tracker. Subclasses implement track.
 * flush passes straight to the emitter, and setSubject replaces the subject that later track calls
 * read.
 */
package com.meizu.cloud.pushsdk.registration.tracker;

import android.content.Context;

import com.meizu.cloud.pushsdk.registration.emitter.Emitter;
import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;
import com.meizu.cloud.pushsdk.registration.utils.LogLevel;

/** Records events about the subject device and hands them to its emitter. */
public abstract class Tracker {
    protected final Emitter emitter;
    protected final String namespace;
    protected Subject subject;

    protected Tracker(Builder builder) {
        this.emitter = builder.emitter;
        this.namespace = builder.namespace;
        this.subject = builder.subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public abstract void track(InfoPayload event);

    public void flush() {
        emitter.flush();
    }

    public static class Builder {
        final Emitter emitter;
        final String namespace;
        Subject subject;

        /**
         * Only the emitter and namespace are stored here; subject stays null unless subject() is
         * called before the builder reaches a Tracker constructor.
         */
        public Builder(Emitter emitter, String namespace, String appId, Context context,
                       Class<? extends Tracker> trackerClass) {
            this.emitter = emitter;
            this.namespace = namespace;
        }

        public Builder logLevel(LogLevel level) {
            return this;
        }

        public Builder base64(Boolean base64) {
            return this;
        }

        /**
         * Returns this same builder so calls can be chained.
         */
        public Builder subject(Subject subject) {
            this.subject = subject;
            return this;
        }

        public Builder threadCount(int count) {
            return this;
        }
    }
}
