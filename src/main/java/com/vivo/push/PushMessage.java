package com.vivo.push;

import android.os.Bundle;

/** A message on the push channel: sender and target packages and the command's data. */
public final class PushMessage {
    private final String packageName;
    private final String targetPackage;
    private final Bundle data;

    public PushMessage(String packageName, String targetPackage, Bundle data) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.data = data;
        data.putString(PushCommand.KEY_PACKAGE, packageName);
    }

    public Bundle getData() {
        return data;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}
