/*
 * Reads an APK's signing data by reflection. parseCertificates loads a class by name, creates an
 * instance and invokes one of its declared methods with the file and the int 0. readSignatures
 * then pulls two declared fields from the result through readField. Each reflective failure is
 * logged and turned into null, so the returned SignatureInfo keeps null fields when parsing fails,
 * a field is missing or a field has another type. Class, method and field names are produced by
 * XorStringDecoder at run time.
 */
package com.huawei.updatesdk.cache.signature;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class SignatureReader {
    public static SignatureInfo readSignatures(File apkFile) {
        SignatureInfo signatureInfo = new SignatureInfo();
        Object pg = parseCertificates(apkFile);
        if (pg != null) {
            Object signatureClass = readField(pg, XorStringDecoder.decode("").intern());
            // The instanceof checks keep a missing or differently typed field from causing a
            // ClassCastException. The casts are raw, so element types are not checked.
            if (signatureClass instanceof ArrayMap) {
                signatureInfo.signatureMap = (ArrayMap) signatureClass;
            }

            Object signerSetClass = readField(pg, XorStringDecoder.decode("").intern());
            if (signerSetClass instanceof ArraySet) {
                signatureInfo.signerNames = (ArraySet) signerSetClass;
            }
        }
        return signatureInfo;
    }

    // Reads a declared field of the parsed package object via reflection
    private static Object readField(Object obj, String fieldName) {
        String tag = XorStringDecoder.decode("").intern();
        String className = XorStringDecoder.decode("").intern();
        try {
            // The field is looked up on the named class rather than on obj.getClass(), so obj must
            // be an instance of that class. No setAccessible call is made, so a non-public field
            // ends in IllegalAccessException, which is logged and turned into null.
            Class<?> pc = Class.forName(className);
            Field field = pc.getDeclaredField(fieldName);
            return field.get(obj);
        } catch (ClassNotFoundException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (NoSuchFieldException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (IllegalAccessException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (NoSuchFieldError e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        }
        return null;
    }

    private static Object parseCertificates(File file) {
        String tag = XorStringDecoder.decode("").intern();
        String className = XorStringDecoder.decode("").intern();
        try {
            Class<?> pc = Class.forName(className);
            className = XorStringDecoder.decode("").intern();
            // getDeclaredMethod finds only a method declared directly on the loaded class with
            // parameters (File, int); inherited methods are not matched.
            Method method = pc.getDeclaredMethod(className, new Class[]{File.class, int.class});
            // Each call builds a fresh instance through the no-argument constructor. Exceptions
            // thrown by the invoked method arrive wrapped in InvocationTargetException.
            return method.invoke(pc.newInstance(), file, 0);
        } catch (ClassNotFoundException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (NoSuchMethodException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (InstantiationException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (IllegalAccessException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (InvocationTargetException e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern());
        } catch (Exception e) {
            LogUtil.logError(tag, XorStringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Both fields stay null unless readSignatures finds a value of the matching collection type.
     */
    public static class SignatureInfo {
        public ArrayMap<String, ArraySet<PublicKey>> signatureMap = null;

        public ArraySet<String> signerNames = null;
    }
}
