package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.net.connection.ConnectHandler;
import com.igexin.push.database.DbManager;

/** Holds the client id the server gave this install, and the push core's holders. */
public final class ClientIdStore {
    private ClientIdStore() {
    }

    public static final class InstanceHolder {
        private static final ClientIdStore INSTANCE = new ClientIdStore();

        public static ClientIdStore getInstance() {
            return INSTANCE;
        }
    }

    public static String getClientId() {
        return PushConfig.clientId;
    }

    /** Holds the long connection's Handler, running on its own thread. */
    public static final class CoreHolder {
        private static CoreHolder instance;
        public final Handler handler;
        public final DbManager dbManager = PushConfig.context == null ? null : DbManager.getInstance(PushConfig.context);

        private CoreHolder() {
            HandlerThread thread = new HandlerThread("push-connection");
            thread.start();
            handler = new ConnectHandler(thread.getLooper());
        }

        public static synchronized CoreHolder getInstance() {
            if (instance == null) {
                instance = new CoreHolder();
            }
            return instance;
        }

        public static void refresh() {
            getInstance();
        }
    }

    /** Holds the push database. */
    public static final class Holder {
        private static Holder instance;
        public final DbManager database = DbManager.getInstance(PushConfig.context);

        public static synchronized Holder getInstance() {
            if (instance == null) {
                instance = new Holder();
            }
            return instance;
        }
    }
}
