/*
 * Supplies prop item drops for BaseDropInfo, which decides how many copies to make and stores
 * them. Each createStack call builds a new item from the stored config and parameters, converts it
 * to a Bukkit ItemStack, renders that stack with the item's data and converts the result back to
 * the plugin's stack type.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.item.prop.ItemManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.inventory.ItemStack;

public class PropItemDropInfo extends BaseDropInfo {

	private final ItemConfig itemConfig;

	private final ParameterResolver parameters;

	public PropItemDropInfo(MainControlAdapter mainControlAdapter, ItemConfig itemConfig, ParameterResolver args) {
		super(mainControlAdapter, args);
		this.itemConfig = itemConfig;
		this.parameters = args;
	}

	@Override
	protected AdapterItemStack createStack() {
		ItemManager itemManager = adapter.getApi().getItemManager();
		BukkitPxRpgAPI api = adapter.getBukkitApi();
		ItemInter itemInter = itemManager.createItem(itemConfig, null, new TextReplacer(), parameters, false);
		// Null from the item manager is returned before any conversion, so BaseDropInfo skips this
		// copy.
		if (itemInter == null) {
			return null;
		}
		ItemStack itemStack = api.toBukkitItem(itemInter);
		// Rendering works on the Bukkit stack, so the item is converted to Bukkit form first and
		// the rendered result converted back afterwards.
		itemStack = api.renderItem(itemStack, itemInter);
		return api.toPxRpgItemStack(itemStack);
	}

}
