/*
 * Declares a single operation that rebuilds an item stack from an ItemInter's current state.
 */
package com.weltalin.pxrpg.api.item.common;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.prop.ItemInter;

public interface ItemUtil {

    /**
     * 重绘一个ItemInter
     *
     * @param itemInter iteminter
     * @return item
     */
    AdapterItemStack againRender(ItemInter itemInter);
}
