package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ActiveAndroid's Column annotation (ActiveAndroid is not served): marks a Model field
 * that is stored in a column. An empty name means the column takes the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * ActiveAndroid's own annotation also has attributes such as length, notNull and unique; this
     * stub has only the name.
     */
    String name() default "";
}
