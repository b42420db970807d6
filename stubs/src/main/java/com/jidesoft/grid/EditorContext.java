/*
 * Stand-in for com.jidesoft.grid.EditorContext (commercial JIDE Grids, not served by any public
 * registry): a named key that selects one of several editors or renderers registered for the same
 * value type. Two contexts with the same name are equal (jide-oss AbstractContext).
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {

	public EditorContext(String name) {
		super(name);
	}
}
