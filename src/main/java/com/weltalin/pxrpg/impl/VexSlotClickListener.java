/*
 * Callbacks that VexEquipGui.onSlotClick invokes on a slot, one per mouse button.
 */
package com.weltalin.pxrpg.impl;

import org.bukkit.entity.Player;

public interface VexSlotClickListener {

    void onRightClick(Player player);

    void onLeftClick(Player player);

    void onMiddleClick(Player player);
}
