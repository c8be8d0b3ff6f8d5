/*
 * Click handler that raises the clicking player's level on the item property window by a fixed
 * step, 1 or 10 as passed to the constructor. It then rewrites the level button's name and calls
 * updataDisplay; addLevel treats a negative step as 0.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

class LevelUpRun implements Run
{
	private final ItemPropertyWindow window;
	private final int level;
	
	public LevelUpRun(ItemPropertyWindow itemPropertyWindow,int level)
	{
		this.window = itemPropertyWindow;
		this.level = level;
	}
	@Override
	public void run(Window w,Button button,ClickType clickType,Player player)
	{
		this.window.addLevel(player.getUniqueId(), this.level);
		this.window.refreshLevelDisplay();
		this.window.updataDisplay();
	}
}
