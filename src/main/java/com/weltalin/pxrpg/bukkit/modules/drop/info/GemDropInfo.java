/*
 * Supplies gem drops for BaseDropInfo, which decides how many copies to make and stores them. Each
 * createStack call asks the gem manager for a new gem built from the stored config and the drop's
 * parameters, renders it again and returns its stack.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.gem.GemConfig;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.gem.GemManager;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;

public class GemDropInfo extends BaseDropInfo {
	
	private final GemConfig gemConfig;
	private final ParameterResolver parameters;

	public GemDropInfo(MainControlAdapter mainControlAdapter, GemConfig itemConfig, ParameterResolver args) {
		super(mainControlAdapter, args);
		gemConfig = itemConfig;
		parameters = args;
	}

	@Override
	protected AdapterItemStack createStack() {
		GemManager gemManager = adapter.getApi().getGemManager();
		adapter.getBukkitApi();
		GemInter gemInter = gemManager.createItem(gemConfig, null, new TextReplacer(), parameters, false);
		// A null gem means none could be built; returning null makes BaseDropInfo skip this copy.
		if (gemInter == null) 
			return null;
		gemInter.againRender();
		return gemInter.getItemStack();
	}
	
}
