/*
 * Base for window factories whose type is reported as "book".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.window.WindowFactory;

public abstract class BookWindowFactory implements WindowFactory {

	@Override
	public String getType() {
		return "book";
	}

}
