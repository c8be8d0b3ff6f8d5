/*
 * Adds nothing to BaseAttributeGroupConfig; WeightedAttributeGroupConfig builds on it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;

public class SimpleAttributeGroupConfig extends BaseAttributeGroupConfig implements AttributeGroupConfig {

}
