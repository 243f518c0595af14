/*
 * Process-wide singleton that holds the application context and the client's alias list. It sends
 * commands by wrapping each in a dispatch task from CommandFactory and running it on
 * PushExecutor's background thread. Settings and the service package are read through
 * ClientConfigManagerImpl and AppStatusUtil. initialize must run before any method that uses the
 * context, such as isPushEnabled.
 */
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command2.CommandFactory;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.LogUtil;
import java.util.ArrayList;
import java.util.List;

/** The push client: holds the app context, sends commands and keeps the client's aliases. */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private final List<String> aliases = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Keeps the application context, so a short-lived Activity or receiver context is not
        // held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void sendCommand(PushCommand command) {
        // Returns at once; the send happens later on the background thread.
        PushExecutor.execute(CommandFactory.createSendTask(command));
    }

    public long getServiceVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(AppStatusUtil.getPushPackageName(context), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            // 0 covers every failure: no stored package name, the package not installed, or
            // initialize not yet called.
            return 0L;
        }
    }

    public boolean isPushEnabled() {
        return ClientConfigManagerImpl.getInstance(context).isEnablePush();
    }

    public boolean isSignCheckEnabled() {
        return ClientConfigManagerImpl.getInstance(context).isSignCheck();
    }

    public void onDebugEnabled() {
        LogUtil.d("PushManager", "debug enabled");
    }

    /** Logs the result code of a client request, named by its label. */
    public void reportResult(String label, int code) {
        LogUtil.info("PushManager", label + " result " + code);
    }

    public synchronized void addAliases(List<String> names) {
        // Removing first keeps names already in the list from doubling and moves a re-added name
        // to the end: [a, b] plus [a] gives [b, a].
        aliases.removeAll(names);
        aliases.addAll(names);
    }

    public synchronized void removeAlias(String name) {
        aliases.remove(name);
    }

    public synchronized List<String> getAliases() {
        // Returns a copy, so callers can iterate or change it without holding the lock.
        return new ArrayList<>(aliases);
    }
}
