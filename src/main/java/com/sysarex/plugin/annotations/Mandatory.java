/*
 * Marks a type with a boolean value, false when omitted, kept at run time so reflection can read
 * it.
 */
package com.sysarex.plugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
  * Definition of Mandatory annotation.
  * 
  *
  */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

public @interface Mandatory {
	boolean value() default false;
}
