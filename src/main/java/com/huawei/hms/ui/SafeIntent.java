package com.huawei.hms.ui;

import android.content.Intent;
import android.os.Bundle;

// Intent whose extras read does not throw on a malformed parcel.
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
