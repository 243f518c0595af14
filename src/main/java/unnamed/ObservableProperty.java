/*
 * Implements Kotlin's ReadWriteProperty delegate over one stored value. setValue asks beforeChange
 * whether to accept the new value, stores it only on true, then calls afterChange with the old and
 * new values. The default beforeChange accepts every change, so subclasses must supply afterChange
 * and may override beforeChange to veto updates.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Property holder that checks and reports each change of its value.
 *
 * @param <V> type of the stored value
 */

public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {
    public V value;

    public ObservableProperty(V iv) {
        value = iv;
    }

    @Override
    public V getValue(Object thisRef, KProperty<?> property) {
        // checkNotNullParameter throws when property is null.
        Intrinsics.checkNotNullParameter(property, XorStringDecoder._se_v1("").intern());
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, V v) {
        Intrinsics.checkNotNullParameter(property, XorStringDecoder._se_v1("").intern());
        // The old value is kept because value is overwritten before afterChange needs it.
        V temp = value;
        if (beforeChange(property, temp, v)) {
            value = v;
            afterChange(property, temp, v);
        }
    }

    /**
     * Returning false leaves value unchanged and skips afterChange.
     */
    public boolean beforeChange(KProperty<?> property, V p0, V p1) {
        Intrinsics.checkNotNullParameter(property, XorStringDecoder._se_v1("").intern());
        return true;
    }

    public abstract void afterChange(KProperty<?> property, V p0, V p1);

    @Override
    public String toString() {
        return XorStringDecoder._se_v1("").intern() + value + "";
    }
}
