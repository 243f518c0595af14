/*
 * Finds and calls ViewModel constructors by reflection. The two lists are the parameter signatures
 * looked for: Application then SavedStateHandle, or SavedStateHandle alone. findConstructor
 * returns the public constructor whose signature matches a list exactly and in order. newInstance
 * calls that constructor and wraps each reflective failure in a RuntimeException.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public final class ViewModelFactories {
    public static final List<Class<?>> APPLICATION_PARAMS = CollectionsKt.listOf(new Class[]{Application.class, androidx.lifecycle.SavedStateHandle.class});
    public static final List<Class<?>> STATE_HANDLE_PARAMS = CollectionsKt.listOf(androidx.lifecycle.SavedStateHandle.class);

    public static final List getApplicationParams() {
        return APPLICATION_PARAMS;
    }

    public static final List getStateHandleParams() {
        return STATE_HANDLE_PARAMS;
    }

    // Returns the public constructor whose parameter types equal the given list, or null if none does.
    public static final <T> Constructor<T> findConstructor(Class<T> cls, List<? extends Class<?>> list) {
        // The Intrinsics checks throw when a non-null parameter or a platform return value is
        // null.
        Intrinsics.checkNotNullParameter(cls, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(list, XorStringDecoder._se_v1("").intern());
        // Only public constructors are searched, because getConstructors leaves out all others.
        Constructor<?>[] constructors = cls.getConstructors();
        Intrinsics.checkNotNullExpressionValue(constructors, XorStringDecoder._se_v1("").intern());
        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            Intrinsics.checkNotNullExpressionValue(parameterTypes, XorStringDecoder._se_v1("").intern());
            List asList = ArraysKt.asList(parameterTypes);
            // List equality compares element by element in order. So [Application,
            // SavedStateHandle] matches a constructor taking (Application, SavedStateHandle) but
            // not one taking (SavedStateHandle, Application).
            if (Intrinsics.areEqual(list, asList)) {
                Intrinsics.checkNotNull(constructor, XorStringDecoder._se_v1("").intern());
                return (Constructor<T>) constructor;
            }
            // The same size with the same types in another order is treated as an error. For the
            // list [Application, SavedStateHandle], a constructor (SavedStateHandle, Application)
            // throws UnsupportedOperationException naming the class and the list, which ends the
            // scan.
            if (list.size() == asList.size() && asList.containsAll(list)) {
                throw new UnsupportedOperationException(XorStringDecoder._se_v1("").intern() + cls.getSimpleName() + XorStringDecoder._se_v1("").intern() + list);
            }
        }
        // Null means no public constructor has this signature, and the caller must handle that
        // case.
        return null;
    }

    public static final <T extends ViewModel> T newInstance(Class<T> cls, Constructor<T> constructor, Object... args) {
        Intrinsics.checkNotNullParameter(cls, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(constructor, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNullParameter(args, XorStringDecoder._se_v1("").intern());
        try {
            // The arguments are passed as a copy of the varargs array. A wrong count or type makes
            // newInstance throw IllegalArgumentException, which is not caught here.
            return (T) constructor.newInstance(Arrays.copyOf(args, args.length));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(XorStringDecoder._se_v1("").intern() + cls, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(XorStringDecoder._se_v1("").intern() + cls + XorStringDecoder._se_v1("").intern(), e);
        } catch (InvocationTargetException e) {
            // For InvocationTargetException, the exception the constructor itself threw is kept as
            // the cause instead of the reflection wrapper.
            throw new RuntimeException(XorStringDecoder._se_v1("").intern() + cls, e.getCause());
        }
    }
}
