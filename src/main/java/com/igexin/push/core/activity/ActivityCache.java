/*
 * Keeps push activity entries in a lazily created singleton map keyed by entry id. launchActivity
 * stores an entry before starting PushActivity with that id as an extra, so the id can later be
 * resolved with getActivity and dropped with removeActivity.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class ActivityCache {
    private static ActivityCache instance;
    /**
     * A later entry with the same id replaces the earlier one.
     */
    private Map<Long, ActivityEntry> activities = new HashMap<>();

    private ActivityCache() {
    }

    public static ActivityCache getInstance() {
        if (instance == null) {
            instance = new ActivityCache();
        }
        return instance;
    }

    /**
     * Stored before the start so the id is already resolvable when the activity reads it. NEW_TASK
     * lets the start work from a context that is not an Activity.
     */
    private void launchActivity(ActivityEntry activityEntry) {
        if (activityEntry != null) {
            activities.put(activityEntry.getId(), activityEntry);
            Intent intent = new Intent(PushConfig.appContext, PushActivity.class);
            // Passed boxed, so the id is stored as a Serializable extra
            Long id = activityEntry.getId();
            intent.putExtra(XorStringDecoder._se_v1("").intern(), id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushConfig.appContext.startActivity(intent);
        }
    }

    private void discardActivity(ActivityEntry activityEntry) {
        if (activityEntry != null) {
            removeActivity(activityEntry);
        }
    }

    private void cacheActivity(ActivityEntry activityEntry) {
        if (activityEntry != null) {
            activities.put(activityEntry.getId(), activityEntry);
        }
    }

    /**
     * Returns null for an id that was never stored or was already removed.
     */
    public final ActivityEntry getActivity(Long l) {
        return activities.get(l);
    }

    /**
     * Null is ignored. Removal goes by id, so whatever entry currently holds that id is dropped.
     */
    public final void removeActivity(ActivityEntry activityEntry) {
        if (activityEntry != null) {
            activities.remove(activityEntry.getId());
        }
    }
}
