/*
 * Registry of TemplatePlayerSuit entries that adds nothing to Register.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.register.Register;

public interface TemplatePlayerSuitManager extends Register<TemplatePlayerSuit> {
}
