/*
 * The base of parsed push messages; each subclass reports its own numeric type code.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
