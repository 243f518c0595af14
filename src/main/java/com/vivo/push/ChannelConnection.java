/*
 * get keeps one connection per action in a static map, creating and binding it on the first
 * request. Later calls with the same action reuse that connection, even if its bind failed. The
 * Messenger only exists after the system calls onServiceConnected, so a send right after get can
 * fail; isConnected lets callers check first.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.LogUtil;
import java.util.HashMap;
import java.util.Map;

/** A bound channel to the push service, one per action: sends a command's data as a Message. */
public final class ChannelConnection implements ServiceConnection {
    private static final Map<String, ChannelConnection> CONNECTIONS = new HashMap<>();
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    private Messenger messenger;

    private ChannelConnection(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AppStatusUtil.getPushPackageName(context));
        try {
            // The application context keeps the binding from ending with a short-lived component.
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtil.w("ChannelConnection", "bind failed: " + e);
        }
    }

    /**
     * synchronized protects the HashMap, so two threads asking for the same action do not create
     * two bindings.
     */
    public static synchronized ChannelConnection get(Context context, String action) {
        ChannelConnection connection = CONNECTIONS.get(action);
        if (connection == null) {
            connection = new ChannelConnection(context, action);
            CONNECTIONS.put(action, connection);
        }
        return connection;
    }

    public boolean isConnected() {
        return messenger != null;
    }

    public boolean send(Bundle data) {
        try {
            Message message = Message.obtain();
            message.setData(data);
            // Before the service connects, messenger is null. The exception is caught, and send
            // returns false, as it does when the remote side has died.
            messenger.send(message);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        messenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service's process dies. The binding stays registered, so
        // onServiceConnected can set the messenger again later.
        messenger = null;
    }
}
