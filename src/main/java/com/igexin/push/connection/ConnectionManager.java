/*
 * Tracks whether the push connection should be up and drives reconnects through static flags in
 * PushConfig and shared singleton schedulers. tryConnect and disconnect feed
 * updateConnectionState, which on a real change of state asks the socket dispatcher for a check
 * with the reconnect delay cleared. onNetworkChanged does the same kind of work when connectivity
 * changes, comparing against the previously stored network flag. sendPushWithTimeout gates packets
 * on login state and the instance's connected flag, then hands them to AlarmTaskScheduler with the
 * connect address and the core packet codec. Because reconnectDelay, loggedIn and networkAvailable
 * are static, every instance reads and writes the same values.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.scheduler.EventBus;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.FileLogger;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.RunModes;
import com.igexin.base.core.net.socket.channel.SocketDispatcher;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.ConnectionSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.dispatch.PushComponents;
import com.igexin.push.dispatch.RequestOptions;
import com.igexin.push.network.mode.PrimaryMode;
import com.igexin.push.network.mode.SecondaryMode;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.LoginPacket;
import com.igexin.push.network.packet.RegisterPacket;
import com.igexin.push.dispatch.codec.PushStatus;
import com.igexin.push.report.timer.ScheduledTask;
import com.igexin.push.schedule.TaskScheduler;
import com.igexin.push.timer.tasks.ReconnectTimer;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.PushEnvChecker;

public class ConnectionManager {
    /**
     * Prepended to every debug message; static, so one value serves all instances.
     */
    public static String logPrefix = "";
    /**
     * Only updateConnectionState writes this; sendPushWithTimeout reads it to decide whether to
     * hand a packet to the scheduler.
     */
    public boolean connected;

    /**
     * Always takes the untimed send path.
     */
    private int sendPush(String str, BasePacket basePacket) {
        return sendPushWithTimeout(str, basePacket, false);
    }

    /**
     * Replaces the run mode on the shared scheduler and restarts it so the new mode takes effect;
     * a value matching neither mode does nothing.
     */
    public static void switchMode(int mode) {
        if (mode == RunModes.PRIMARY) {
            AlarmTaskScheduler pool = AlarmTaskScheduler.getInstance();
            pool.setRunMode(new PrimaryMode());
            pool.restart();
            return;
        }
        if (mode == RunModes.SECONDARY) {
            AlarmTaskScheduler pool2 = AlarmTaskScheduler.getInstance();
            pool2.setRunMode(new SecondaryMode());
            pool2.restart();
        }
    }

    public static void submitAction(BasePacket basePacket) {
        if (basePacket == null) {
            return;
        }
        PushActionHandler.getInstance().handle(basePacket);
    }

    /**
     * Clears the stored backoff only when resetDelay is true; either way the socket dispatcher is
     * asked to post a check message.
     */
    public static void reconnect(boolean resetDelay) {
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern() + resetDelay);
        if (resetDelay) {
            PushConfig.reconnectDelay = 0L;
        }
        SocketDispatcher.getInstance().postCheckMessage();
    }

    /**
     * Acts only on a change of state, or on one steady case: still connected, not logged in and a
     * delay above 1500 ms. For example, connected true, loggedIn false and delay 3000 reschedule
     * the backoff; the same with delay 1500 returns.
     */
    private void updateConnectionState(boolean newState) {
        long delay = PushConfig.reconnectDelay;
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern() + newState
                + XorStringDecoder._se_v1("").intern() + this.connected
                + XorStringDecoder._se_v1("").intern() + PushConfig.reconnectDelay);
        if (this.connected == newState) {
            if (!this.connected || PushConfig.loggedIn || PushConfig.reconnectDelay <= 1500) {
                return;
            }
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
            PushConfig.reconnectDelay = 0L;
            resetHeartbeat();
            return;
        }
        // Stored before reconnecting so sends made during the reconnect see the new state.
        this.connected = newState;
        // Both directions end in reconnect(true), connecting through connectNow.
        if (newState) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
            connectNow();
            return;
        }
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        reconnect(true);
    }

    /**
     * Takes the next delay from the shared backoff, stores it for the 1500 ms check above and
     * schedules the reconnect timer with it.
     */
    public static void resetHeartbeat() {
        PushConfig.reconnectDelay = PushComponents.Holder.getInstance().backoff.getDelay();
        ReconnectTimer.getInstance().schedule(PushConfig.reconnectDelay);
    }

    /**
     * True when either the service flag or the push flag is off.
     */
    public static boolean isNotReady() {
        return !PushConfig.serviceEnabled || !PushConfig.pushEnabled;
    }

    /**
     * The backoff holder is reset on every change. Network down reconnects without clearing the
     * delay; up after being unavailable reconnects at once; up in both cases skips the reconnect
     * but still restarts the task scheduler.
     */
    public static void onNetworkChanged() {
        StateManager.getInstance().setState(StateManager.State.NETWORK_CHANGE);
        boolean networkUp = PushEnvChecker.isNetworkConnected();
        boolean wasAvailable = PushConfig.networkAvailable;
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern() + networkUp
                + XorStringDecoder._se_v1("").intern() + PushConfig.networkAvailable);
        PushComponents.Holder.getInstance().reset();
        if (!networkUp) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
            reconnect(false);
        } else if (!PushConfig.networkAvailable) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
            connectNow();
        }
        if (networkUp) {
            TaskScheduler.getInstance().reconnect();
        }
        // Written last so the branch above compares against the previous value.
        PushConfig.networkAvailable = networkUp;
    }

    private boolean isConnected() {
        return this.connected;
    }

    private static void connectNow() {
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        reconnect(true);
    }

    /**
     * Reads the current task after its reconnect call, marks the state offline, cancels that task,
     * drops ChannelEvent listeners when a bus exists, then reconnects without clearing the delay.
     */
    private static void shutdown() {
        TaskScheduler.getInstance().getCurrentTask().reconnect();
        ScheduledTask currentTask = TaskScheduler.getInstance().getCurrentTask();
        StateManager.getInstance().setState(StateManager.State.OFFLINE);
        currentTask.cancel();
        if (isNotReady()) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        } else {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        }
        EventBus<EventListener> eventBus = AlarmTaskScheduler.getInstance().eventBus;
        if (eventBus != null) {
            eventBus.remove(ChannelEvent.class);
        }
        reconnect(false);
    }

    /**
     * The status code is set to -1 first. The checks run in order: stopped, then crypto not
     * initialized, then autoReconnect. Only autoReconnect reschedules the backoff.
     */
    private static void onHeartbeat() {
        PushStatus.statusCode = -1;
        if (PushConfig.stopped) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
            FileLogger.getInstance().log(XorStringDecoder._se_v1("").intern());
        } else if (!CryptoHelper.isInitialized()) {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        } else if (PushConfig.autoReconnect) {
            resetHeartbeat();
        } else {
            DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        }
    }

    // Returns -1 for missing arguments, -3 for packets not allowed before login,
    // -2 when the packet could not be queued, 0 otherwise.
    public final int sendPushWithTimeout(String str, BasePacket basePacket, boolean withTimeout) {
        int result;
        int timedResult;
        int timeout;
        if (str == null || basePacket == null) {
            return -1;
        }
        // Login, item-list and register packets may go out before login; any other packet needs
        // loggedIn.
        if (!(PushConfig.loggedIn || (basePacket instanceof LoginPacket) || (basePacket instanceof ItemListPacket) || (basePacket instanceof RegisterPacket))) {
            StringBuilder builder = new StringBuilder(XorStringDecoder._se_v1("").intern());
            builder.append(basePacket.getClass().getName());
            DebugLog.logDebug(builder.toString());
            return -3;
        }
        // When not connected, nothing is sent and the method falls through to return 0.
        if (this.connected) {
            if (withTimeout) {
                int configuredTimeout = Config.sendTimeout;
                // A configured timeout of 0 or below, such as -5, falls back to 10.
                if (configuredTimeout > 0) {
                    timeout = configuredTimeout;
                } else {
                    timeout = 10;
                }
                // A null result from the scheduler means the packet was not queued, giving -2.
                if (AlarmTaskScheduler.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.CoreHolder.getInstance().packetCodec, basePacket, timeout, new RequestOptions()) == null) {
                    timedResult = -2;
                } else {
                    timedResult = 0;
                }
                return timedResult;
            }
            if (AlarmTaskScheduler.getInstance().send(SDKUrlConfig.getConnectAddress(), PushCore.CoreHolder.getInstance().packetCodec, basePacket) == null) {
                result = -2;
            } else {
                result = 0;
            }
            return result;
        }
        return 0;
    }

    /**
     * Requests a connection only when all four checks pass: service on, push on, outside quiet
     * hours and isExpired true. It never requests a disconnect.
     */
    public final void tryConnect() {
        boolean enabled = PushConfig.serviceEnabled;
        boolean pushOn = PushConfig.pushEnabled;
        boolean isInQuietHours = PushEnvChecker.isInQuietHours(System.currentTimeMillis());
        boolean isExpired = PushEnvChecker.isExpired();
        if (enabled && pushOn && !isInQuietHours && isExpired) {
            updateConnectionState(true);
        }
    }

    /**
     * Updates the connection state first. Login and the session are then cleared only if logged
     * in, and the current scheduled task is always cancelled.
     */
    public final void disconnect() {
        updateConnectionState(false);
        if (PushConfig.loggedIn) {
            PushConfig.loggedIn = false;
            ConnectionSession.getInstance().reset();
        }
        DebugLog.logDebug(logPrefix + XorStringDecoder._se_v1("").intern());
        TaskScheduler.getInstance().getCurrentTask().cancel();
    }

    /** The server let the client start: what waits for an answer goes out again. */
    public final void start() {
        PushActionHandler.resendCachedMessages();
    }
}
