/*
 * Declares per-world checks on whether an attack kind is allowed, with PVE, PVP and EVP shortcuts
 * taking either a world name or a Bukkit World.
 */
package com.weltalin.pxrpg.api.world;

import com.weltalin.pxrpg.api.fight.DamageManager;

import org.bukkit.World;

public interface WorldManager {
	public boolean isEnable(String worldname,DamageManager.AttackType attackType);
	public boolean isEnablePVE(String worldname);
	public boolean isEnablePVE(World world);
	public boolean isEnablePVP(String worldname);
	public boolean isEnablePVP(World world);
	public boolean isEnableEVP(String worldname);
	public boolean isEnableEVP(World world);
}
