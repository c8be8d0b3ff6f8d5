/*
 * Registry of gem templates; all storage and lookup come from AbstractRegister, and this class
 * only fixes the type name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.template.TemplateGemManager;
import com.weltalin.pxrpg.api.template.TemplateItem;

public class TemplateGemManagerImpl extends AbstractRegister<TemplateItem> implements TemplateGemManager {

	@Override
	public String getType() {
		return "TemplateGemManager";
	}

}
