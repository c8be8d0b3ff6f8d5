/*
 * Registry of Classes that adds nothing beyond the Register contract.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.register.Register;

public interface ClassesManager extends Register<Classes> {
}
