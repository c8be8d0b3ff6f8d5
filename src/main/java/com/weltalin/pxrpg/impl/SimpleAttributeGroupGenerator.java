/*
 * Creates attribute groups directly as new TimedAttributeGroup instances, which start with no time
 * limit.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupGenerator;

public class SimpleAttributeGroupGenerator implements AttributeGroupGenerator {
    @Override
    public AttributeGroup spawn() {
        return new TimedAttributeGroup();
    }
}
