/*
 * Narrows the generic Register contract to DecomposeGenerator entries, adding no members.
 */
package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.register.Register;

public interface DecomposeGeneratorManager extends Register<DecomposeGenerator> {
}
