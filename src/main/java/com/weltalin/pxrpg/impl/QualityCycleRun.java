/*
 * Click handler that moves the clicking player's quality index on the item property window to the
 * next key. It then renames the quality button from that new index and calls updataDisplay, so the
 * order of the three calls matters.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

//切换品质
class QualityCycleRun implements Run
{
	private final ItemPropertyWindow window;
	public QualityCycleRun(ItemPropertyWindow window)
	{
		this.window = window;
	}
	@Override
	public void run(Window w,Button b,ClickType t,Player p)
	{
		this.window.cycleQuality(p.getUniqueId());
		this.window.refreshQualityDisplay();
		this.window.updataDisplay();
	}
}
