/*
 * The public fields stay false and null until the caller fills them.
 */
package com.meizu.cloud.pushsdk.reflect;

public class InvokeResult<T> {
    public boolean success;
    public T value;
}
