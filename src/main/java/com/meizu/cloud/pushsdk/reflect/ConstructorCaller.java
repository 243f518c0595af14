/*
 * Creates instances of the class a ClassProvider supplies, by reflection, using the constructor
 * that matches the parameter types given at construction. Failures are logged and reported through
 * the success flag of InvokeResult instead of being thrown.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

/**
 * 构造方法的反射代理类
 *
 */
public class ConstructorCaller {

    /**
     * 要反射的类提供者。
     *
     * @see ClassProvider
     */
    private final ClassProvider provider;

    /**
     * 方法参数类型
     */
    private final Class<?>[] paramTypes;

    /**
     * 构造方法反射代理类
     *
     * @param provider     要反射的类提供者。
     * @param constructors 方法参数类型
     */
    public ConstructorCaller(ClassProvider provider, Class<?>... constructors) {
        this.provider = provider;
        this.paramTypes = constructors;
    }

    /**
     * 通过反射调用构造方法创建实例。
     *
     * @param params 构造方法参数
     * @return 执行结果
     */
    public <T> InvokeResult<T> newInstance(Object... params) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            Class<?> clazz = provider.provide();
            // getDeclaredConstructor needs the exact parameter types and also finds non-public
            // constructors. setAccessible then lets such constructors be called.
            Constructor<?> constructor = clazz.getDeclaredConstructor(this.paramTypes);
            constructor.setAccessible(true);
            result.value = (T)constructor.newInstance(params);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
        return result;
    }

}
