/*
 * Re-renders a plugin item: it converts the item to a Bukkit stack and passes that through the
 * API's renderer with the item definition. The result is wrapped back into the plugin's item stack
 * type.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.common.ItemUtil;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.inventory.ItemStack;

public class ItemRenderUtil implements ItemUtil {
    private final MainControlAdapter adapter;

    public ItemRenderUtil(MainControlAdapter mainControlAdapter) {
        this.adapter = mainControlAdapter;
    }

    @Override
    public AdapterItemStack againRender(ItemInter itemInter) {
        BukkitPxRpgAPI api = adapter.getBukkitApi();
        ItemStack itemStack = api.toBukkitItem(itemInter);
        ItemStack rendered = api.renderItem(itemStack, itemInter);
        return api.toPxRpgItemStack(rendered);
    }
}
