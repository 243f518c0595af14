/*
 * Calls a named method on the class a ClassProvider supplies, by reflection, and reports the
 * outcome through InvokeResult instead of throwing. invoke builds a cache key, looks it up in a
 * static map shared by every instance, and on a miss resolves the method. It uses an exact
 * getMethod lookup when the declared type count equals the argument count. Otherwise it infers
 * types from the arguments and does a loose search through findMethod and matchParams.
 * invokeStatic passes the class itself as the receiver.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 方法反射代理类。反射的时候会按照您给定的方法及参数类型去反射。
 *
 */
public class MethodCaller {

    /**
     * 缓存已查找到的method
     */
    private static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

    /**
     * 方法的参数类型。
     */
    private Class<?>[] paramTypes;

    /**
     * 要反射的类提供者。
     *
     * @see ClassProvider
     */
    private final ClassProvider provider;

    private final String methodName;

    /**
     * 方法反射代理类
     *
     * @param provider   要反射的类提供者。
     * @param methodName 方法名
     * @param paramTypes 方法参数类型
     */
    public MethodCaller(ClassProvider provider, String methodName, Class<?>... paramTypes) {
        this.provider = provider;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    /**
     * 方法的反射对象
     *
     * @throws NoSuchMethodException  如果方法不存在
     * @throws ClassNotFoundException 如果类不存在
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        // Public methods, including inherited ones, are searched first. The class's own declared
        // methods of any access are searched only if none matches, and the first match found wins.
        Method method = null;
        Class<?> clazz = provider.provide();
        for (Method m : clazz.getMethods()) {
            if (this.matchesMethod(m, methodName, paramTypes)) {
                method = m;
                break;
            }
        }

        if (method == null) {
            for (Method m : clazz.getDeclaredMethods()) {
                if (this.matchesMethod(m, methodName, paramTypes)) {
                    method = m;
                    break;
                }
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(XorStringDecoder._se_v1("").intern() + methodName
                + XorStringDecoder._se_v1("").intern() + Arrays.toString(paramTypes) + XorStringDecoder._se_v1("").intern()
                + clazz);
        }
        return method;
    }

    /**
     * 内置class包装类型
     */
    private Class<?> toWrapperClass(Class<?> source) {
        // Maps a primitive to its wrapper class, such as int to Integer, so a boxed argument's
        // class can match a primitive parameter. Other classes are returned unchanged.
        if (source == null) {
            return null;
        }
        if (!source.isPrimitive()) {
            return source;
        }
        Class<?> result = source;
        if (boolean.class == source) {
            result = Boolean.class;
        } else if (int.class == source) {
            result = Integer.class;
        } else if (long.class == source) {
            result = Long.class;
        } else if (short.class == source) {
            result = Short.class;
        } else if (byte.class == source) {
            result = Byte.class;
        } else if (double.class == source) {
            result = Double.class;
        } else if (float.class == source) {
            result = Float.class;
        } else if (char.class == source) {
            result = Character.class;
        } else if (void.class == source) {
            result = Void.class;
        }
        return result;
    }

    /**
     * 通过对比指定名称，指定参数类型对比是否为同一个方法
     *
     * @param method     反射方法
     * @param methodName 反射的方法名称
     * @param paramTypes 反射的方法参数
     */
    private boolean matchesMethod(Method method, String methodName, Class<?>[] paramTypes) {
        return method.getName().equals(methodName) && matchParams(method.getParameterTypes(), paramTypes);
    }

    /**
     * 判断参数是否相等，由于提供了Marker 所以判断条件不是特别严格
     */
    private boolean matchParams(Class<?>[] methodParamTypes, Class<?>[] paramTypes) {
        // The counts must be equal. A Marker entry matches any type at its position. Any other
        // position matches when the method's type, after wrapping, is assignable from the given
        // one. For example, an Object parameter accepts String and an int parameter accepts
        // Integer.
        if (methodParamTypes.length != paramTypes.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            if (paramTypes[i] == Marker.class) {
                continue;
            }

            Class<?> methodParamType = toWrapperClass(methodParamTypes[i]);
            Class<?> paramType = toWrapperClass(paramTypes[i]);
            if (!methodParamType.isAssignableFrom(paramType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 缓存key：类名 + 方法名 + 各参数类型名
     */
    private String cacheKey() throws ClassNotFoundException {
        // Names are joined with no separator. For example, class a.B, method run and one int
        // parameter give "a.Brunint". The key uses paramTypes as they are at the time of the call.
        StringBuilder key = new StringBuilder(provider.provide().getName());
        key.append(methodName);
        for (Class<?> type : paramTypes) {
            key.append(type.getName());
        }
        return key.toString();
    }

    /**
     * 调用方法，默认方法的参数类型和调用的参数是一样的。
     *
     * @param receiver 如果方法不是静态的会有类对象。
     * @param params   方法对应的值，为空时为null，无参可以不传但会全量遍历
     * @return 执行结果
     */
    public <T> InvokeResult<T> invoke(Object receiver, Object... params) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            Method method;
            String key = cacheKey();
            method = methodCache.get(key);
            if (method == null) {
                // When the counts differ and arguments are given, the declared types are replaced
                // by the runtime classes of the arguments. Each argument must be non-null for
                // this, and the field keeps the new types for later calls.
                if (paramTypes.length != params.length) {
                    if (params.length > 0) {
                        paramTypes = new Class<?>[params.length];
                        for (int index = 0; index < params.length; index++) {
                            paramTypes[index] = params[index].getClass();
                        }
                    }
                    // This path finds methods by loose matching, including non-public declared
                    // ones.
                    method = findMethod();
                } else {
                    // With equal counts, the lookup is exact and covers public methods only.
                    method = provider.provide().getMethod(methodName, paramTypes);
                }
                // The method is stored under the key built before paramTypes may have been
                // replaced.
                methodCache.put(key, method);
            }
            // Needed so that a non-public method found by findMethod can be invoked.
            method.setAccessible(true);
            // The receiver is ignored for static methods and must be an instance of the class
            // otherwise.
            result.value = (T)method.invoke(receiver, params);
            result.success = true;
        } catch (Exception e) {
            // Every failure, whether in lookup, access, or inside the called method, is logged at
            // debug level, and the result comes back without success set to true.
            DebugLogger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
        return result;
    }

    /**
     * 调用静态方法。
     *
     * @param params 方法对应的值，为空时为null，无参可以不传但会全量遍历
     * @return 执行结果
     */
    public <T> InvokeResult<T> invokeStatic(Object... params) {
        try {
            // The Class object serves as the receiver, which Method.invoke ignores for a static
            // method. If the class cannot be provided, the result is returned without success set
            // to true.
            return invoke(provider.provide(), params);
        } catch (ClassNotFoundException e) {
            return new InvokeResult<>();
        }
    }

    /**
     * 对方法参数做模糊匹配
     */
    public class Marker {
    }
}
