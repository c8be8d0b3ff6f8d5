/*
 * Creates attribute groups through the running plugin instance's API utility, so spawn works only
 * once that instance is available.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupGenerator;
import com.weltalin.pxrpg.bukkit.PxRpg;

public class DefaultAttributeGroupGenerator implements AttributeGroupGenerator {
    @Override
    public AttributeGroup spawn() {
        return PxRpg.getInstance().getPxRpgAPI().getUtil().spawnAttributeGroup();
    }
}
