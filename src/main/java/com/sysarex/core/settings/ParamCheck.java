/*
 * Guard helper: checkCorrect throws IllegalArgumentException with the given text when the
 * condition is false.
 */
package com.sysarex.core.settings;

/**
 * Parameter checks
 */
public class ParamCheck {

	static public void checkCorrect(boolean flag, String text) {
		if (!flag) {
			throw new IllegalArgumentException(text);
		}
	}

}
