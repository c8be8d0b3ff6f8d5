/*
 * Registry of AttributeGroupType entries, adding nothing to Register.
 */
package com.weltalin.pxrpg.api.attribute.group;

import com.weltalin.pxrpg.api.register.Register;

public interface AttributeGroupTypeManager extends Register<AttributeGroupType> {
}
