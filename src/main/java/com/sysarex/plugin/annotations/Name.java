/*
 * Marks a type with a name string, empty when omitted, kept at run time so reflection can read it.
 */
package com.sysarex.plugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Definition of Name annotation.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

public @interface Name {
	String name() default "";
}
