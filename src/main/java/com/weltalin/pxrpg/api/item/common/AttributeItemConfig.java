/*
 * Combines per-bind-type attribute group settings with general item configuration, adding nothing.
 */
package com.weltalin.pxrpg.api.item.common;

import com.weltalin.pxrpg.api.item.prop.ItemConfig;

public interface AttributeItemConfig extends WithAttributeConfig, ItemConfig {
}
