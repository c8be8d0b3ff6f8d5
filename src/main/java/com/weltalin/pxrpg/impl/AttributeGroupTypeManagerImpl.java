/*
 * Registry of attribute group types, identified by the register type "AttributeGroupTypeManager",
 * with its behavior inherited from AbstractRegister.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;

public class AttributeGroupTypeManagerImpl extends AbstractRegister<AttributeGroupType> implements AttributeGroupTypeManager {
    @Override
    public String getType() {
        return "AttributeGroupTypeManager";
    }
}
