package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin null checks under their obfuscated name. */
public final class xf0 {
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
