/*
 * Callback that reports a progress value, an int code and a success flag.
 */
package com.sysarex.core.utils;

public interface DoneNotifier {
	void done(float progress, int what, boolean success);
}
