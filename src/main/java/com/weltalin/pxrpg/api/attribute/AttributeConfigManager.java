/*
 * Registry of AttributeConfig entries that also builds Attribute instances from a config.
 */
package com.weltalin.pxrpg.api.attribute;

import com.weltalin.pxrpg.api.register.Register;

public interface AttributeConfigManager extends Register<AttributeConfig> {
    /**
     * Full form, which also takes the four min and max bounds; the overload below takes only min,
     * max and the percentage flag.
     */
    Attribute createAttribute(AttributeConfig attributeConfig, double min, double max, double minMin, double minMax,
            double maxMin, double maxMax, boolean percentage);

    Attribute createAttribute(AttributeConfig attributeConfig, double min, double max, boolean percentage);
}
