/*
 * Registry of DropTypes that adds no methods beyond the Register contract.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.register.Register;

public interface DropManager extends Register<DropType> {
}
