/*
 * Names a class for reflection without loading it; provide looks the class up through
 * Class.forName on each call, and getMethod passes this provider to a MethodCaller.
 */
package com.meizu.cloud.pushsdk.reflect;

public class ClassProvider {
    private final String className;

    private ClassProvider(String className) {
        this.className = className;
    }

    public static ClassProvider forName(String className) {
        return new ClassProvider(className);
    }

    public Class<?> provide() throws ClassNotFoundException {
        return Class.forName(className);
    }

    public MethodCaller getMethod(String methodName, Class<?>... paramTypes) {
        return new MethodCaller(this, methodName, paramTypes);
    }
}
