/*
 * Base class for item functions that keeps one adapter shared by every subclass and a helper that
 * checks a click type against a configured list of click-type names.
 */
package com.weltalin.pxrpg.bukkit.api.function;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.pxrpg.impl.MainControlAdapter;

public abstract class ItemFunctionBasic implements ItemFunction {

	protected static MainControlAdapter adapter;

	public ItemFunctionBasic() {
		super();
	}

	/**
	 * Only the first non-null adapter is kept; later calls leave the shared adapter unchanged.
	 */
	public static void setMainControlAdapter(MainControlAdapter api) {
		if (adapter == null)
			adapter = api;
	}

	@Override
	public abstract String getPrefix();

	@Override
	public abstract boolean run(AdapterPlayer ap,ItemInter item,MetaCompound arg,ItemFunctionType type);

	/**
	 * Matching ignores case, so "right_click_air" matches RIGHT_CLICK_AIR; entries that are not
	 * primitives are skipped, and an empty list yields false.
	 */
	protected boolean isThatClickTypes(ItemFunctionType type, MetaList list) {
		for (MetaBase mb : list.getList()) {
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				if(mp.getString().equalsIgnoreCase(type.name()))
					return true;
			}
		}
		return false;
	}

}
