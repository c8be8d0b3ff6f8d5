/*
 * Joins attribute-group holding with item behaviour in one interface, declaring no members.
 */
package com.weltalin.pxrpg.api.item.common;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

public interface AttributeInter extends AttributeGroupContainer, ItemInter {

}
