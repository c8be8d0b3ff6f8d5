/*
 * Registry of item functions that also dispatches a player's item use, given the stack, its slot
 * index and the click type.
 */
package com.weltalin.pxrpg.bukkit.api.function;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.register.Register;

public interface ItemFunctionManager extends Register<ItemFunction>{
	
	void useItem(AdapterPlayer ap,int itemIndex,AdapterItemStack stack,ItemFunctionType type);
}
