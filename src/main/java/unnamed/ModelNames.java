package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class ModelNames {
    public static final String getModelName(ModelDescriptor<?, ?, ?, ?> modelDescriptor) {
        Intrinsics.checkNotNullParameter(modelDescriptor, XorStringDecoder.decode("").intern());
        return o21.b(modelDescriptor.getClass()).a();
    }
}
