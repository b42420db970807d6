/*
 * Callback run on the swap-file polling thread for each compile request.
 */
package com.sysarex.core.compilation;

public interface CompilerListener {
	public void compiled();
}
