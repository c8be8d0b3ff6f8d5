package com.weltalin.pxrpg.bukkit.api.function;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;

/**
 * method listener
 */
public interface ItemFunction {

	/**
	 * check prefix
	 * @return prefix string
	 */
	String getPrefix();
	
	/**
	 * 方法运行时
	 * @param ap 玩家
	 * @param item 物品
	 * @param arg 参数
	 * @param type 点击类型
	 */
	boolean run(AdapterPlayer ap,ItemInter item,MetaCompound arg,ItemFunctionType type);
	
}
