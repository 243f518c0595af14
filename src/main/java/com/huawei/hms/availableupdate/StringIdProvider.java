/*
 * Supplies three int string ids, which each subclass defines.
 */
package com.huawei.hms.availableupdate;

public abstract class StringIdProvider {
    public abstract int primaryStringId();

    public abstract int secondaryStringId();

    public abstract int tertiaryStringId();
}
