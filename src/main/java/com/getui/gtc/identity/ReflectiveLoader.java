/*
 * Provides three helpers that load a class by name and create an instance through whichever
 * constructor getDeclaredConstructors lists first. Each then calls a declared no-argument method
 * named by a decoded constant, made accessible even if private, and casts its return to String or
 * Integer. Every Throwable is logged with a decoded prefix and reported as null, or as 0 for the
 * int variant. This covers a missing class or method, a failed cast, and an exception thrown
 * inside the target. The two String variants have identical bodies.
 */
package com.getui.gtc.identity;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Instantiates a class through its first declared constructor and calls a no-argument method on it.
 */
public final class ReflectiveLoader {
    public static String invokeStringMethod(String className) {
        String result;
        try {
            Class<?> cls = Class.forName(className);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            // The first constructor must take no arguments, because newInstance is called without
            // any. getDeclaredConstructors returns constructors in no particular order, so a class
            // with several constructors may fail here and end in the catch.
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            result = (String) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable th) {
            GtcLogger.errorMessage(new StringBuilder(XorStringDecoder._se_v1("").intern())
                    .append(th.toString()).toString());
            result = null;
        }
        return result;
    }

    public static int invokeIntMethod(String className) {
        int result = 0;
        try {
            Class<?> cls = Class.forName(className);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            // A null return from the target makes the unboxing throw, which lands in the catch and
            // leaves result at 0.
            result = (Integer) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable th) {
            GtcLogger.errorMessage(new StringBuilder(XorStringDecoder._se_v1("").intern())
                    .append(th.toString()).toString());
        }
        return result;
    }

    public static String invokeStringMethodAlt(String className) {
        String result;
        try {
            Class<?> cls = Class.forName(className);
            Constructor[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            declaredMethod.setAccessible(true);
            result = (String) declaredMethod.invoke(constructor.newInstance());
        } catch (Throwable th) {
            GtcLogger.errorMessage(new StringBuilder(XorStringDecoder._se_v1("").intern())
                    .append(th.toString()).toString());
            result = null;
        }
        return result;
    }
}
