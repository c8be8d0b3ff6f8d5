/*
 * Registry of item templates that relies entirely on AbstractRegister and only supplies its type
 * name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.template.TemplateItemManager;

public class TemplateItemManagerImpl extends AbstractRegister<TemplateItem> implements TemplateItemManager{

	@Override
	public String getType() {
		return "TemplateItemManager";
	}

}
