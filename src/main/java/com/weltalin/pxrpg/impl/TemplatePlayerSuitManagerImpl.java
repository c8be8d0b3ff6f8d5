/*
 * Registry of player suit templates that adds nothing to AbstractRegister beyond its fixed type
 * name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuitManager;

public class TemplatePlayerSuitManagerImpl extends AbstractRegister<TemplatePlayerSuit>
		implements TemplatePlayerSuitManager {

	@Override
	public String getType() {
		return "TemplatePlayerSuitManager";
	}

}
