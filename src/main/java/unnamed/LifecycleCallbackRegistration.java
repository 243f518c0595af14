/*
 * Holds an Application together with the activity lifecycle callbacks object, so unregister() can
 * later detach exactly that object from that application.
 */
package unnamed;

import android.app.Application;

public final class LifecycleCallbackRegistration {
	public LifecycleCallbackRegistration(Application app, Application.ActivityLifecycleCallbacks callbacks) {
		super();
		this.app = app;
		this.callbacks = callbacks;
	}

	public final void unregister() {
		this.app.unregisterActivityLifecycleCallbacks(this.callbacks);
	}

	public final Application app;

	public final Application.ActivityLifecycleCallbacks callbacks;
}
