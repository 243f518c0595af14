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
    private Messenger clientMessenger;
    public UserLogSink buffer = new UserLogBuffer();
    private Messenger serviceMessenger;

    private LogServiceClient() {
        super(Looper.getMainLooper());
    }

    public LogServiceClient(byte unused) {
        this();
    }

    public static LogServiceClient getInstance() {
        return SingletonHolder.getInstance();
    }

    private void initLogger(Context context, IUserLoggerInterface aLogger) {
        if (aLogger == null) {
            String tag = XorStringDecoder._se_v1("").intern();
            String message = XorStringDecoder._se_v1("").intern();
            Log.i(tag, message);
            return;
        }
        Context appContext = context.getApplicationContext();
        bindLogService(appContext);
        buffer.setLogger(aLogger);
        buffer.flush();
        String versionPrefix = XorStringDecoder._se_v1("").intern();
        PushManager pushManager = PushManager.getInstance();
        String version = pushManager.getVersion(appContext);
        String logMessage = versionPrefix + version;
        sendLog(logMessage);
    }

    public final void bindLogService(Context context) {
        Object[] emptyArgs;
        String message;

        emptyArgs = new Object[0];
        message = XorStringDecoder._se_v1("").intern();
        DebugLog.log(message, emptyArgs);

        try {
            ProcessUtil processUtil = ProcessUtil.SingletonHolder.getInstance();
            Class serviceClass = processUtil.getServiceClass(context);
            Intent serviceIntent = new Intent(context, serviceClass);
            serviceIntent.setType(XorStringDecoder._se_v1("").intern());

            context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            StringBuilder errorMessageBuilder = new StringBuilder(XorStringDecoder._se_v1("").intern());
            String exceptionMessage = e.toString();
            String errorMessage = errorMessageBuilder.append(exceptionMessage).toString();
            String errorTag = XorStringDecoder._se_v1("").intern();
            Log.e(errorTag, errorMessage);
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
        if (clientMsg.what == 2) {
            Bundle bundle = clientMsg.getData();
            String key = XorStringDecoder._se_v1("").intern();
            String content = bundle.getString(key);
            if (TextUtils.isEmpty(content)) {
                return;
            }

            String delimiter = XorStringDecoder._se_v1("").intern();
            boolean hasDelimiter = content.contains(delimiter);

            if (hasDelimiter) {
                String[] segments = content.split(delimiter);
                Object[] segmentArray = segments;
                int segmentCount = segments.length;
                int position = 0;

                while (position < segmentCount) {
                    String segment = (String) segmentArray[position];
                    buffer.log(segment);
                    position += 1;
                }
                return;
            }

            buffer.log(content);
        }

    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder ibinder) {
        Object[] logArgs = new Object[0];
        String message = XorStringDecoder._se_v1("").intern();
        DebugLog.log(message, logArgs);
        try {
            Messenger messenger = new Messenger(ibinder);
            serviceMessenger = messenger;
            if (clientMessenger == null) {
                Messenger newMessenger = new Messenger(this);
                clientMessenger = newMessenger;
            }
            Message msg = Message.obtain();
            msg.replyTo = clientMessenger;
            msg.what = 1;
            Messenger targetMessenger = serviceMessenger;
            targetMessenger.send(msg);

        } catch (Exception exception) {
            String exceptionText = String.valueOf(exception);
            String exceptionMessage = XorStringDecoder._se_v1("").intern();
            String logEntry = exceptionMessage.concat(exceptionText);
            sendLog(logEntry);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
    }

    public static final class SingletonHolder {
        private static final LogServiceClient INSTANCE = new LogServiceClient((byte) 0);

        private SingletonHolder() {
        }

        public static LogServiceClient getInstance() {
            return INSTANCE;
        }
    }
}
