package com.vivo.push.model;

/** The push service package that the client talks to, and whether it is disabled. */
public final class PushClientInfo {
    private final String packageName;
    private final boolean disabled;

    public PushClientInfo(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
