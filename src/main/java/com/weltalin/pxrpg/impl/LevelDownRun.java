/*
 * Click handler that lowers the clicking player's level on the item property window by a fixed
 * step, 1 or 10 as passed to the constructor. It then rewrites the level button's name and calls
 * updataDisplay; subtractLevel keeps the level at 0 or above.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

class LevelDownRun implements Run
{
	private final ItemPropertyWindow window;
	private final int level;
	
	public LevelDownRun(ItemPropertyWindow itemPropertyWindow,int level)
	{
		this.window = itemPropertyWindow;
		this.level = level;
	}
	@Override
	public void run(Window w,Button button,ClickType clickType,Player player)
	{
		this.window.subtractLevel(player.getUniqueId(), this.level);
		this.window.refreshLevelDisplay();
		this.window.updataDisplay();
	}
}
