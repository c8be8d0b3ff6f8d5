/*
 * Builds attribute objects from an attribute config and min/max ranges, and acts as the register
 * that holds attribute configs under the type name "AttributeConfigManager".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;

public class AttributeConfigManagerImpl extends AbstractRegister<AttributeConfig> implements AttributeConfigManager {

    @Override
    public Attribute createAttribute(AttributeConfig config,double min, double minMin, double minMax, double max, double maxMin, double maxMax,boolean pro) {
        Attribute attribute=new AttributeImpl();
        attribute.setId(config.getId());
        attribute.setAttributeConfig(config);
        attribute.setPercentage(pro);
        attribute.setMin(min);
        attribute.setMinMin(minMin);
        attribute.setMinMax(minMax);
        attribute.setMax(max);
        attribute.setMaxMin(maxMin);
        attribute.setMaxMax(maxMax);
        return attribute;
    }

    @Override
    public Attribute createAttribute(AttributeConfig config,double min, double max,boolean pro) {
        // Spreads min over min, minMin and minMax, and max over the three max fields; for example
        // (config, 5, 10, false) yields 5, 5, 5, 10, 10, 10.
        return createAttribute(config,min,min,min,max,max,max,pro);
    }

    @Override
    public String getType() {
        return "AttributeConfigManager";
    }
}
