/*
 * Callbacks for databank listeners: the contents changed, or a result was added with its source.
 */
package com.sysarex.core.gui.tables.databank;

import com.sysarex.lib.results.SQResultsGroup;

public interface DatabankListener {

	void databankChanged();
	void resultAddedToDabank(SQResultsGroup result, String source);
}
