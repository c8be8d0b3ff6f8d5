/*
 * Registry of TemplateItem entries with no members beyond those of Register.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.register.Register;

public interface TemplateItemManager extends Register<TemplateItem> {
}
