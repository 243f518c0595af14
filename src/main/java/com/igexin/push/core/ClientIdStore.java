package com.igexin.push.core;

// holds the client id the server gave this install
public final class ClientIdStore {
	public static final class InstanceHolder {
		private static final ClientIdStore INSTANCE = new ClientIdStore();

		public static ClientIdStore getInstance() {
			return INSTANCE;
		}
	}

	public static String getClientId() {
		return PushConfig.clientId;
	}
}
