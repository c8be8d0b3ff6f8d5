/*
 * Click handler that moves the clicking player's bind-type index on the item property window to
 * the next entry. It then renames the bind button from that new index and calls updataDisplay, so
 * the rename must come after the cycle.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

//切换绑定状态
class BindToggleRun implements Run
{
	private final ItemPropertyWindow window;
	public BindToggleRun(ItemPropertyWindow window)
	{
		this.window = window;
	}
	@Override
	public void run(Window w,Button b,ClickType t,Player p)
	{
		this.window.cycleBind(p.getUniqueId());
		this.window.refreshBindDisplay();
		this.window.updataDisplay();
	}
}
