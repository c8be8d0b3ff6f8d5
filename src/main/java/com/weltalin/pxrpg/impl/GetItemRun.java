/*
 * Click handler that builds a pxrpg get command and runs it as the clicking player. The command
 * carries the item type and id, plus that player's level, bind type, quality and, for equip items
 * only, the appraisal flag, all read from the property window's per-player state.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

class GetItemRun implements Run
{
	private static MainControlAdapter mainAdapter;
	/**
	 * Stores the adapter only if none is stored yet; ItemPropertyWindow.init calls this.
	 */
	public static void init(MainControlAdapter iMainControlAdapter)
	{
		if(mainAdapter == null) {
			mainAdapter = iMainControlAdapter;
		}
	}
	private final String itemType;
	private final String argument;
	private final String itemId;
	private final ItemPropertyWindow window;
	
	public GetItemRun(String type,String arg,String id,ItemPropertyWindow itemPropertyWindow)
	{
		this.itemType = type;
		this.argument = arg;
		itemId = id;
		window = itemPropertyWindow;
	}
	@Override
	public void run(Window w,Button button,ClickType clickType,Player player)
	{
		try {
			// Example: for type equip, id sword, level 3, bind type b, quality q, appraisal true
			// and an empty argument, the command is "pxrpg equip get sword 3 b q true ".
			StringBuffer sb = new StringBuffer();
			sb.append("pxrpg ").append(this.itemType).append(" get ");
			sb.append(this.itemId).append(" ");
			sb.append(window.getLevel(player.getUniqueId())).append(" ");
			sb.append(window.getBindType(player.getUniqueId()).getType()).append(" ");
			sb.append(window.getQuality(player.getUniqueId()).getType()).append(" ");
			if(this.itemType.equalsIgnoreCase("equip")) {
				sb.append(window.isAppraisal(player.getUniqueId())).append(" ");
			}
			sb.append(this.argument);
			player.performCommand(sb.toString());
		}catch(Exception ex) {
			// Any exception while building or running the command is printed, and nothing else
			// happens for that click.
			ex.printStackTrace();
		}
	}
}
