/*
 * Connects a user-supplied logger to a bound service through Messenger IPC on the main looper.
 * initLogger binds the service, installs the logger in the buffer, flushes text held before a
 * logger existed, then logs the SDK version. On connection the client sends a what=1 message
 * carrying its own Messenger as replyTo. The service's what=2 replies carry text that
 * handleMessage splits on a delimiter and forwards into the same buffer. One instance is shared
 * through SingletonHolder.
 */
package com.igexin.logging.userlog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.ProcessUtil;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.logging.DebugLog;

public final class LogServiceClient extends Handler implements ServiceConnection {
    public static final String EMPTY = "";
    private static final String EMPTY_PREFIX = "";
    /**
     * Created on the first connection and reused on every reconnect.
     */
    private Messenger clientMessenger;
    /**
     * Holds text until a logger is installed, then passes it straight through.
     */
    public UserLogSink buffer = new UserLogBuffer();
    /**
     * Set on each connection and cleared on disconnect.
     */
    private Messenger serviceMessenger;

    private LogServiceClient() {
        // Tying the handler to the main looper means service replies are handled on the main
        // thread.
        super(Looper.getMainLooper());
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    public LogServiceClient(byte unused) {
        this();
    }

    public static LogServiceClient getInstance() {
        return SingletonHolder.getInstance();
    }

    private void initLogger(Context context, IUserLoggerInterface aLogger) {
        // A null logger is only reported to logcat; no binding happens and the buffer keeps
        // holding text.
        if (aLogger == null) {
            Log.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return;
        }
        // Binding through the application context keeps the connection from depending on the
        // caller's own lifetime.
        Context appContext = context.getApplicationContext();
        bindLogService(appContext);
        buffer.setLogger(aLogger);
        // Flushing after setLogger sends earlier buffered text ahead of the version line.
        buffer.flush();
        sendLog(XorStringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(appContext));
    }

    public final void bindLogService(Context context) {
        DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);

        try {
            // The target service class is resolved per context by ProcessUtil.
            Intent serviceIntent = new Intent(context, ProcessUtil.SingletonHolder.getInstance().getServiceClass(context));
            serviceIntent.setType(XorStringDecoder._se_v1("").intern());

            // BIND_AUTO_CREATE starts the service if it is not already running; the boolean result
            // is not checked.
            context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            // A failed bind is only written to logcat and is not rethrown, so initLogger still
            // goes on to install the logger.
            Log.e(XorStringDecoder._se_v1("").intern(), new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
        }

    }

    public final void sendLog(String text) {
        UserLogSink userLogSink = buffer;
        if (userLogSink != null) {
            userLogSink.log(text);
        }
    }

    @Override
    public final void handleMessage(Message clientMsg) {
        // Only what=2 carries log text; any other message code is ignored.
        if (clientMsg.what == 2) {
            Bundle bundle = clientMsg.getData();
            String content = bundle.getString(XorStringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(content)) {
                return;
            }

            String delimiter = XorStringDecoder._se_v1("").intern();
            // String.split treats the delimiter as a regular expression and drops trailing empty
            // pieces, so "a<d>b<d>" yields the two entries "a" and "b".
            if (content.contains(delimiter)) {
                String[] segments = content.split(delimiter);
                int segmentCount = segments.length;
                int position = 0;

                while (position < segmentCount) {
                    buffer.log(segments[position]);
                    position += 1;
                }
                return;
            }

            buffer.log(content);
        }

    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder ibinder) {
        DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
        try {
            serviceMessenger = new Messenger(ibinder);
            if (clientMessenger == null) {
                clientMessenger = new Messenger(this);
            }
            Message msg = Message.obtain();
            msg.replyTo = clientMessenger;
            // The what=1 message registers this client; replyTo tells the service where to send
            // its what=2 replies.
            msg.what = 1;
            serviceMessenger.send(msg);

        } catch (Exception exception) {
            // A failure is routed into the user log rather than thrown back to the binder
            // callback.
            sendLog(XorStringDecoder._se_v1("").intern().concat(String.valueOf(exception)));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    public static final class SingletonHolder {
        /**
         * Created when getInstance is first called, because the holder class is loaded then.
         */
        private static final LogServiceClient INSTANCE = new LogServiceClient((byte) 0);

        private SingletonHolder() {
        }

        public static LogServiceClient getInstance() {
            return INSTANCE;
        }
    }
}
