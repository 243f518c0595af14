package com.getui.gtc.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose result names device data (the names listed). */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MutableMethod {
    String name();
}
