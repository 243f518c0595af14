/*
 * Holds a name and resolves an id through getTitleId, which returns 0 unless a subclass overrides
 * it.
 */
package com.huawei.hms.availableupdate;

public class BaseStringId {
    public final String name;

    public BaseStringId(String name) {
        this.name = name;
    }

    public int resolveId() {
        return getTitleId();
    }

    public int getTitleId() {
        return 0;
    }
}
