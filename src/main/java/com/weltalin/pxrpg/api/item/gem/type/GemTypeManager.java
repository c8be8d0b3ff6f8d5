/*
 * Declares a Register whose entries are GemType values, adding no members of its own.
 */
package com.weltalin.pxrpg.api.item.gem.type;

import com.weltalin.pxrpg.api.register.Register;

public interface GemTypeManager extends Register<GemType> {
}
