/*
 * Registry of equipment templates with a fixed ID reserved for the default not-appraisal template.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.template.TemplateEquipManager;
import com.weltalin.pxrpg.api.template.TemplateItem;

public class TemplateEquipManagerImpl extends AbstractRegister<TemplateItem> implements TemplateEquipManager {
	public static final String DEFAULT_NOT_APPRAISAL_ID ="default_not_appraisal";

	@Override
	public TemplateItem getNotAppraisalDefault() {
		// Returns null when nothing is registered under DEFAULT_NOT_APPRAISAL_ID.
		if(!isRegistered(DEFAULT_NOT_APPRAISAL_ID)) {
			return null;
		}
		return getRegister(DEFAULT_NOT_APPRAISAL_ID);
	}

	@Override
	public String getType() {
		return "item-template-manager";
	}

	@Override
	public String getNotAppraisalDefaultId() {
		return DEFAULT_NOT_APPRAISAL_ID;
	}

}
