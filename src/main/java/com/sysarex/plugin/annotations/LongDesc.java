/*
 * Marks a type with a text string, empty when omitted, kept at run time so reflection can read it.
 */
package com.sysarex.plugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
  * Definition of LongDesc annotation.
  * 
  *
  */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

public @interface LongDesc {
	String text() default "";
}
