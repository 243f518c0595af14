package com.igexin.push.config;

/** Connection settings the server switches (only what the settings store sets). */
public final class ConnectConfig {
    private ConnectConfig() {
    }

    public static final class Manager {
        private static final Manager INSTANCE = new Manager();
        public boolean enabled;

        public static Manager getInstance() {
            return INSTANCE;
        }
    }
}
