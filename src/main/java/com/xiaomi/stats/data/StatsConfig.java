/*
 * Turns a Builder, whose fields use -1 or null to mean "not set", into settings for statistics
 * collection, and fills each unset value with a default. Callers set fields directly or through
 * the Builder setters, then call build with a Context, which is needed only to look up the
 * fallback package name.
 */
package com.xiaomi.stats.data;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.ReportManager;

public final class StatsConfig {
    private String packageName;
    public long maxSize = 1048576L;
    public boolean enabled = true;
    public long eventInterval = 86400L;
    public boolean eventEnabled = false;
    public long perfInterval = 86400L;
    public boolean perfEnabled = false;

    private StatsConfig() {
    }

    private StatsConfig(Context context, Builder builder) {
        // Only an explicit false (0) turns collection off, so an unset value (-1) leaves it on.
        if (builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }

        if (!TextUtils.isEmpty(builder.packageName)) {
            this.packageName = builder.packageName;
        } else {
            // A null or empty name from the builder falls back to the key that ReportManager
            // derives from the context.
            this.packageName = ReportManager.appKey(context);
        }

        long size = builder.maxSize;

        // Any value from 0 upward is kept, so 0 is accepted as given. Only -1 or below restores
        // 1048576.
        if (size > -1) {
            this.maxSize = size;
        } else {
            this.maxSize = 1048576;
        }

        long eventInterval = builder.eventInterval;

        if (eventInterval > -1) {
            this.eventInterval = eventInterval;
        } else {
            this.eventInterval = 86400;
        }

        long perfInterval = builder.perfInterval;
        if (perfInterval > -1) {
            this.perfInterval = perfInterval;
        } else {
            this.perfInterval = 86400;
        }

        int eventFlag = builder.eventEnabled;

        // Unlike enabled, only an explicit true (1) switches this on, so an unset value of -1
        // gives false.
        if (eventFlag == 0 || eventFlag != 1) {
            this.eventEnabled = false;
        } else {
            this.eventEnabled = true;
        }

        int perfFlag = builder.perfEnabled;

        if (perfFlag == 0 || perfFlag != 1) {
            this.perfEnabled = false;
        } else {
            this.perfEnabled = true;
        }
    }

    /**
     * The public route used by Builder.build; the byte argument is ignored.
     */
    public StatsConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
        sb.append(this.enabled);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.packageName);
        sb.append('\'');
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.maxSize);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.eventEnabled);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.perfEnabled);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.eventInterval);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.perfInterval);
        sb.append('}');
        return sb.toString();
    }

    /**
     * All fields start at -1 or null. The setters map true to 1 and false to 0 and return the
     * builder for chaining, while packageName, maxSize and the intervals are set by assigning the
     * public fields directly.
     */
    public static final class Builder {
        public String packageName = null;
        public long maxSize = -1;
        public long eventInterval = -1;
        public long perfInterval = -1;
        public int enabled = -1;
        public int eventEnabled = -1;
        public int perfEnabled = -1;

        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled ? 1 : 0;
            return this;
        }

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }

        public final Builder setEventEnabled(boolean enabled) {
            this.eventEnabled = enabled ? 1 : 0;
            return this;
        }

        public final Builder setPerfEnabled(boolean enabled) {
            this.perfEnabled = enabled ? 1 : 0;
            return this;
        }
    }
}
