/*
 * Marks a type with a url string, empty when omitted, kept at run time so reflection can read it.
 */
package com.sysarex.plugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
  * Definition of DownloadUrl annotation.
  * 
  *
  */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})

public @interface DownloadUrl {
	String url() default "";
}
