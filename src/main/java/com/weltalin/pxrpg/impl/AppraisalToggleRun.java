/*
 * Click handler that flips the clicking player's appraisal flag on the item property window. It
 * then rewrites the appraisal button's name from the new value and calls updataDisplay so the
 * change is shown.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.tools.window.Window;
import com.weltalin.tools.window.button.Button;
import com.weltalin.tools.window.button.Run;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

//切换鉴定状态。
class AppraisalToggleRun implements Run
{
	private final ItemPropertyWindow window;
	public AppraisalToggleRun(ItemPropertyWindow window)
	{
		this.window = window;
	}
	@Override
	public void run(Window w,Button b,ClickType t,Player p)
	{
		this.window.toggleAppraisal(p.getUniqueId());
		this.window.refreshAppraisalDisplay();
		window.updataDisplay();
	}
}
