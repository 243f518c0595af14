package com.igexin.push.core;

// the push connection's state as the actions and the connection report it
public final class StateManager {
	public enum State { OFFLINE, ONLINE, NETWORK_CHANGE, STOPPED }

	private static final StateManager INSTANCE = new StateManager();
	private volatile State state = State.OFFLINE;

	public static StateManager getInstance() {
		return INSTANCE;
	}

	public void setState(State state) {
		this.state = state;
	}

	public State getState() {
		return state;
	}
}
