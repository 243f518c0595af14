/*
 * Looks up methods by reflection using a name and parameter types. findMethod scans a class's
 * declared methods and then each superclass in turn. It makes the first match accessible and
 * returns it, or throws NoSuchMethodException once the hierarchy runs out. matchParameterTypes
 * requires equal lengths and treats a null expected entry as a wildcard. isSuperclassWithin tests
 * whether a target class is reached within a bounded number of superclass steps.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectionUtils {

    public static final int MAX_DEPTH = 5;

    // Searches the class and then its superclasses for a matching declared method.
    private static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        Method target;
        while (true) {
            Method m = null;
            // getDeclaredMethods lists private methods but not inherited ones, which is why the
            // loop climbs the hierarchy.
            Method[] methods = clazz.getDeclaredMethods();
            Objects.requireNonNull(name, XorStringDecoder._se_v1("").intern());

            for (Method candidate : methods) {
                if (candidate.getName().equals(name)
                        && matchParameterTypes(candidate.getParameterTypes(), paramTypes)) {
                    m = candidate;
                    // The first match in array order wins. Reflection gives no fixed order, so if
                    // two overloads both match, for example through a null wildcard, either one
                    // may be returned.
                    break;
                }
            }

            target = m;
            if (target != null) {
                break;
            }
            // The search fails after Object, or immediately for an interface. A method declared
            // only on an interface is never found.
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            clazz = clazz.getSuperclass();
        }
        target.setAccessible(true);
        return target;
    }

    /**
     * Applies the same matching as findMethod to a supplied array, but returns null instead of
     * throwing.
     */
    private static Method findMethodIn(Method[] methods, String name, Class<?>[] paramTypes) {
        Objects.requireNonNull(name, XorStringDecoder._se_v1("").intern());
        for (Method m : methods) {
            if (m.getName().equals(name)
                    && matchParameterTypes(m.getParameterTypes(), paramTypes)) {
                return m;
            }
        }
        return null;
    }

    /**
     * sub itself counts as hop zero. With C extending B extending A, target A and maxHops 2, the
     * loop tests C and then B, reaches A with no hops left, and returns false; a match needs the
     * target within maxHops − 1 superclass steps.
     */
    private static boolean isSuperclassWithin(Class sub, Class target, int maxHops) {
        while (sub != null && target != null && maxHops > 0) {
            if (sub == target) return true;
            if (sub.getSuperclass() == null) return false;
            sub = sub.getSuperclass();
            maxHops--;
        }
        return false;
    }

    // A null expected entry matches any parameter type.
    private static boolean matchParameterTypes(Class<?>[] actual, Class<?>[] expected) {
        // A null array is treated like an empty one on either side.
        if (actual == null) {
            return expected == null || expected.length == 0;
        } else if (expected == null) {
            return actual.length == 0;
        } else if (actual.length != expected.length) {
            return false;
        } else {
            for (int i = 0; i < actual.length; i++) {
                // The declared type must be a supertype of the expected type. A declared Object
                // accepts an expected String, but a declared String rejects an expected Object,
                // and a primitive int rejects Integer.
                if (expected[i] != null && !actual[i].isAssignableFrom(expected[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
