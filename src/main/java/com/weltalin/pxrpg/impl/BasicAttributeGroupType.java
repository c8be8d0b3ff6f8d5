/*
 * Registers attribute group configs under the group type id "basic", otherwise behaving as
 * AbstractRegister does.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;

public class BasicAttributeGroupType extends AbstractRegister<AttributeGroupConfig> implements AttributeGroupType {

    @Override
    public String getType() {
        return "basic";
    }
}
