package com.igexin.push.core;

// the push connection's state as the actions and the connection report it
public final class StateManager {
	public enum State { OFFLINE, ONLINE, NETWORK_CHANGE, STOPPED }

	private static final StateManager INSTANCE = new StateManager();
	public static final long DEFAULT_HEARTBEAT = 240000L;
	private volatile State state = State.OFFLINE;

	public static StateManager getInstance() {
		return INSTANCE;
	}

	public void setState(State state) {
		this.state = state;
	}

	/** The heartbeat interval (ms): the one the app set (Config.heartbeatInterval, s), else the default. */
	public long getHeartbeatInterval() {
		return com.igexin.push.config.Config.heartbeatInterval > 0 ? com.igexin.push.config.Config.heartbeatInterval * 1000L : DEFAULT_HEARTBEAT;
	}

	public State getState() {
		return state;
	}
}
