/*
 * Registry of DropType values reported under the type name "DropManager"; all storage behaviour is
 * inherited.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.mob.DropManager;
import com.weltalin.pxrpg.api.mob.DropType;

public class DropManagerImpl extends AbstractRegister<DropType> implements DropManager {
    @Override
    public String getType() {
        return "DropManager";
    }

}
