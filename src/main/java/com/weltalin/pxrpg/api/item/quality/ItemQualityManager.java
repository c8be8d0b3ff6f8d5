/*
 * Registry of item qualities that adds nothing beyond the Register contract typed to ItemQuality.
 */
package com.weltalin.pxrpg.api.item.quality;

import com.weltalin.pxrpg.api.register.Register;

public interface ItemQualityManager extends Register<ItemQuality> {
}
