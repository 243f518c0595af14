package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.scheduler.event.Event;
import com.igexin.base.core.scheduler.event.EventHandler;
import com.igexin.base.framework.task.packet.PacketResult;
import com.igexin.net.connection.ConnectHandler;
import com.igexin.push.connection.ConnectionManager;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.dispatch.codec.PacketFrameCodec;
import com.igexin.push.dispatch.codec.PushMessageCodec;
import com.igexin.push.database.DbManager;

/** The push core: the client id the server gave this install, the connection's parts and the core's holders. */
public final class PushCore {
    private PushCore() {
    }

    public static final class InstanceHolder {
        private static final PushCore INSTANCE = new PushCore();

        public static PushCore getInstance() {
            return INSTANCE;
        }
    }

    public static String getClientId() {
        return PushConfig.clientId;
    }

    private static volatile boolean active;
    private static PushCore core;
    /** The long connection's Handler, running on its own thread. */
    public Handler handler;
    public DbManager dbManager;
    public ConnectionManager connectionManager;
    /** The codec that writes and reads the core's packets on the long connection. */
    public PushMessageCodec packetCodec;

    /** Whether the app asked the core to run (the service was started with the core's flag). */
    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * The push core: made once, the first time it is asked for. It starts the connection's thread and registers
     * PushActionHandler for what the connection reads.
     */
    public static final class CoreHolder {
        public static synchronized PushCore getInstance() {
            if (core == null) {
                PushCore store = InstanceHolder.getInstance();
                core = store;
                HandlerThread thread = new HandlerThread("push-connection");
                thread.start();
                store.handler = new ConnectHandler(thread.getLooper());
                store.dbManager = PushConfig.context == null ? null : DbManager.getInstance(PushConfig.context);
                store.connectionManager = new ConnectionManager();
                store.packetCodec = new PushMessageCodec("push", new PacketFrameCodec());
                AlarmTaskScheduler.getInstance().registerTask(new EventHandler() {
                    @Override
                    public long getId() {
                        return 1L;
                    }

                    @Override
                    public boolean handle(Event event) {
                        Object read = event instanceof PacketResult ? ((PacketResult) event).packet : event;
                        return PushActionHandler.getInstance().onEvent(read);
                    }
                });
            }
            return core;
        }

        /** Starts the core and lets it connect. */
        public static void init() {
            getInstance().refresh();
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

    /** Loads the core's stores (settings, tasks), hands the core's codec to the long connection and lets the core connect. */
    public void refresh() {
        PushConfig.coreRefreshed = true;
        android.database.sqlite.SQLiteDatabase database = DbManager.getInstance(PushConfig.context).getWritableDatabase();
        SettingsStore.getInstance().load(database);
        TaskStore.getInstance().loadFromDatabase(database);
        com.igexin.net.connection.ConnectionManager.getInstance().setListener(packetCodec);
        connectionManager.tryConnect();
    }
}
