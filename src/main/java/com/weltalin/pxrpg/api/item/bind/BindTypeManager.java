/*
 * Narrows the generic Register contract to BindType entries, adding nothing.
 */
package com.weltalin.pxrpg.api.item.bind;

import com.weltalin.pxrpg.api.register.Register;

public interface BindTypeManager extends Register<BindType> {

}
