/*
 * Registry of TemplateItem entries that adds nothing to Register itself.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.register.Register;

public interface TemplateGemManager extends Register<TemplateItem> {
}
