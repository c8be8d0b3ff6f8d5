/*
 * Register of DamageType entries, adding nothing beyond Register.
 */
package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.register.Register;

public interface DamageTypeManager extends Register<DamageType> {

}
