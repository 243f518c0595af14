package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ModelNames {
    public static final String getModelName(ModelDescriptor<?, ?, ?, ?> modelDescriptor) {
        xf0.e(modelDescriptor, XorStringDecoder.decode("").intern());
        return o21.b(modelDescriptor.getClass()).a();
    }
}
