/*
 * Returns the Kotlin simple name of a model descriptor's runtime class, which is null for
 * anonymous classes.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ModelNames {
    public static final String getModelName(ModelDescriptor<?, ?, ?, ?> modelDescriptor) {
        Intrinsics.checkNotNullParameter(modelDescriptor, XorStringDecoder.decode("").intern());
        return Reflection.getOrCreateKotlinClass(modelDescriptor.getClass()).getSimpleName();
    }
}
