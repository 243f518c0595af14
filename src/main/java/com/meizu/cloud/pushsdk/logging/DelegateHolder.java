/*
 * Holds a delegate that must not be null, since the constructor throws a RuntimeException on null;
 * getDelegate returns overrideDelegate when it is non-null and otherwise the initial delegate.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.XorStringDecoder;

public class DelegateHolder<T> {
    private T delegate;
    private T overrideDelegate;

    public DelegateHolder(T initialDelegate) {
        if (initialDelegate != null) {
            this.delegate = initialDelegate;
            return;
        }
        throw new RuntimeException(XorStringDecoder._se_v1("").intern());
    }

    public T getDelegate() {
        return this.overrideDelegate != null ? this.overrideDelegate : this.delegate;
    }
}
