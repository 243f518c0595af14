package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.push.core.activity.ActivityCache;
import com.igexin.push.core.activity.ActivityEntry;

// the SDK's own activity that ActivityCache starts: it takes its cached entry out and closes
public class PushActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (String key : getIntent().getExtras() == null ? new java.util.HashSet<String>() : getIntent().getExtras().keySet()) {
			Object id = getIntent().getExtras().get(key);
			if (id instanceof Long) {
				ActivityEntry entry = ActivityCache.getInstance().getActivity((Long) id);
				ActivityCache.getInstance().removeActivity(entry);
			}
		}
		finish();
	}
}
