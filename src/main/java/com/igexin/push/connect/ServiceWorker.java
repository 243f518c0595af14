package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The address list of one channel (XfrListManager.config), fastest probe first, and the timer of a connect: start()
 * arms the answer timeout on AlarmTaskScheduler, stop() disarms it; when it falls due the current address failed and
 * the next one is taken. Each connect takes the current address (onFinish).
 */
public class ServiceWorker extends AddressPool {
    public static final String logPrefix = XorStringDecoder._se_v1("").intern() + ServiceWorker.class.getName();
    /** How long a connect waits for the server's answer (ms). */
    public static long answerTimeout = TimeUnit.SECONDS.toMillis(30L);
    public final List<ConnectAddress> items = new ArrayList<ConnectAddress>();
    public final Object itemsLock = new Object();
    public final Comparator<ConnectAddress> itemComparator = new Comparator<ConnectAddress>() {
        @Override
        public int compare(ConnectAddress first, ConnectAddress second) {
            return Long.compare(first.getTimeout(), second.getTimeout());
        }
    };
    public final AtomicBoolean dirty = new AtomicBoolean();
    public volatile State state = State.NONE;
    /** Writes the state: the channel's XfrListManager.saveConfig. */
    public Runnable saver;
    public int index;
    public int retryLimit;
    public long lastFailTime;
    public long lastRetryTime;

    public void setItems(List<ConnectAddress> list) {
        synchronized (itemsLock) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            Collections.sort(items, itemComparator);
            index = 0;
        }
    }

    public void setAddresses(List<ConnectAddress> list) {
        setItems(list);
    }

    public void setState(State newState) {
        if (state != newState) {
            state = newState;
            dirty.set(true);
        }
    }

    /** A connect was asked for: wait for the server's answer. */
    public void start() {
        schedule(answerTimeout, TimeUnit.MILLISECONDS);
        setState(State.ACTIVE);
    }

    /** The server answered: the address works. */
    public void stop() {
        cancel();
        setState(State.DONE);
    }

    /** Writes the changed state through the channel's list. */
    public void flush() {
        if (dirty.getAndSet(false) && saver != null) {
            saver.run();
        }
    }

    /** No answer in time: the current address failed, the next one is taken. */
    @Override
    public void execute() {
        reconnect();
    }

    public void reconnect() {
        synchronized (itemsLock) {
            lastFailTime = System.currentTimeMillis();
            if (!items.isEmpty()) {
                index = (index + 1) % items.size();
                if (index == 0) {
                    lastRetryTime = lastFailTime;
                }
            }
        }
        dirty.set(true);
        DebugLog.log(logPrefix + XorStringDecoder._se_v1("").intern() + index);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        synchronized (itemsLock) {
            if (!items.isEmpty()) {
                SDKUrlConfig.setConnectAddress(items.get(index).getAddress(true));
            }
        }
    }

    public enum State {
        NONE(0), ACTIVE(1), DONE(2);

        public final int code;

        State(int code) {
            this.code = code;
        }

        public static State from(int code) {
            for (State state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return NONE;
        }
    }
}
