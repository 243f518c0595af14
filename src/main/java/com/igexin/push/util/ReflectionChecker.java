package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Method;

public final class ReflectionChecker {
    private static final String TAG = "";

    public static boolean checkManufacturePush(android.content.Context context) {
        String prefix = XorStringDecoder._se_v1("")
                .intern();
        String tag = XorStringDecoder._se_v1("").intern();
        try {
            String label = ManufacturePushManager.TAG;
            Method m = ManufacturePushManager.class
                    .getDeclaredMethod(XorStringDecoder._se_v1("")
                    .intern(), Context.class);
            m.setAccessible(true);
            boolean registered = (Boolean) m.invoke(null, context);
            Log.i(tag, prefix.concat(String.valueOf(registered)));
            return registered;
        } catch (Exception ignored) {
            try {
                String label = ManufacturePushManager.TAG;
                Object instance = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
                Method m = ManufacturePushManager.class
                        .getDeclaredMethod(XorStringDecoder._se_v1("")
                        .intern());
                m.setAccessible(true);
                Log.i(tag, prefix.concat(String.valueOf(((Boolean) m.invoke(instance)).booleanValue())));
            } catch (Exception ignoredAgain) {
            }
            return false;
        }
    }

    public static boolean checkVendorClass(android.content.Context context, String className) {
        boolean result = false;
        String tag = XorStringDecoder._se_v1("").intern()
                .concat(String.valueOf(className));
        try {
            String fullName = new StringBuilder(XorStringDecoder._se_v1("").intern())
                    .append(className)
                    .append(XorStringDecoder._se_v1("").intern())
                    .toString();
            Class<?> cls = Class.forName(fullName);
            java.lang.reflect.Constructor<?> ctor = cls.getConstructor(Context.class);
            Object instance = ctor.newInstance(context);
            java.lang.reflect.Field field = cls.getDeclaredField(XorStringDecoder._se_v1("")
                    .intern());
            boolean wasAccessible = field.isAccessible();
            field.setAccessible(true);
            field.set(instance, context);
            field.setAccessible(wasAccessible);
            java.lang.reflect.Method m = cls.getDeclaredMethod(XorStringDecoder._se_v1("")
                    .intern());
            Object ret = m.invoke(instance);
            result = (Boolean) ret;
            android.util.Log.i(tag, new java.lang.StringBuilder(XorStringDecoder._se_v1("").intern()).append(className).append(XorStringDecoder._se_v1("").intern()).append(result).toString());
        } catch (Throwable ignored) {
        }
        return result;
    }
}
