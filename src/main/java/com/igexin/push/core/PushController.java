package com.igexin.push.core;

// drives the push client: a login the server accepted puts it online
public final class PushController {
	private static final PushController INSTANCE = new PushController();

	public static PushController getInstance() {
		return INSTANCE;
	}

	public static void onConnected() {
		StateManager.getInstance().setState(StateManager.State.ONLINE);
	}
}
