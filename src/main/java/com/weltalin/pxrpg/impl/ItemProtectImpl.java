/*
 * Provides protection for dropped items and tracks mob damage. It converts the plugin's adapter
 * objects to Bukkit ones and delegates to the DropItemProtectAPI and MobDamageAPI singletons. init
 * reads three protection durations from config, and createItemProtect picks one of them for each
 * kind of drop. Damage is recorded by player UUID and mob UUID; when it is read back, damagers are
 * turned into adapter players and anyone not online is left out.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ItemProtectAPI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;
import com.weltalin.tools.itemprotect.MobDamageAPI;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class ItemProtectImpl implements ItemProtectAPI {

	private final MainControlAdapter              controlAdapter;
	/**
	 * Durations chosen by createItemProtect; they stay zero until init runs.
	 */
	private long                                  defaultTime;
	private long                                  playerDropTime;
	private long                                  systemDropTime;
	private final com.weltalin.tools.itemprotect.DropItemProtectAPI dropItemProtect;
	private final com.weltalin.tools.itemprotect.MobDamageAPI       mobDamage;

	public ItemProtectImpl(MainControlAdapter controlAdapter) {
		this.controlAdapter = controlAdapter;
		this.dropItemProtect = DropItemProtectAPI.getInstance();
		this.mobDamage = MobDamageAPI.getInstance();
	}

	@Override
	public boolean isProtecting(AdapterItem item) {
		// An item that cannot be converted counts as unprotected.
		Item bukkitItem = controlAdapter.getBukkitApi().toBukkitItem(item);
		if (bukkitItem == null) {
			return false;
		}
		if (!dropItemProtect.hasProtect(bukkitItem)) {
			return false;
		}
		// An item can hold a protection record whose isProtect is false, so having a record is not
		// enough on its own.
		return (dropItemProtect.get(bukkitItem).isProtect());
	}

	@Override
	public void createItemProtect(AdapterItem item, AdapterPlayer p, boolean playerDrop, boolean systemDrop) {
		Item             bukkitItem = controlAdapter.getBukkitApi().toBukkitItem(item);
		org.bukkit.entity.Player bukkitPlayer = controlAdapter.getBukkitApi().toBukkitPlayer(p);

		// Nothing is created unless both the item and the player convert.
		if ((bukkitPlayer == null) || (bukkitItem == null)) {
			return;
		}
		// systemDrop is checked last, so it wins. With both flags true the item gets
		// systemDropTime; with neither flag it gets defaultTime.
		long time = defaultTime;
		if (playerDrop) {
			time = playerDropTime;
		}
		if (systemDrop) {
			time = systemDropTime;
		}
		dropItemProtect.createDropItemProtect(bukkitItem, bukkitPlayer, time, playerDrop);
	}

	@Override
	public long getRemainingTime(AdapterItem item) {
		Item bukkitItem = controlAdapter.getBukkitApi().toBukkitItem(item);
		// 0 is returned both for an item that cannot be converted and for one without protection.
		if (bukkitItem == null) {
			return 0L;
		}
		if (!dropItemProtect.hasProtect(bukkitItem)) {
			return 0L;
		}
		return dropItemProtect.get(bukkitItem).getRemainingTime();
	}

	@Override
	public void addMobDamage(AdapterPlayer p, AdapterMob mob, double damage) {
		mobDamage.addDamage(p.getUUID(), mob.getUUID(), damage);
	}

	@Override
	public AdapterPlayer getMobMaxDamager(AdapterMob mob) {
		UUID             uuid   = mobDamage.getMaxDamager(mob.getUUID());
		// Bukkit.getPlayer returns null for a player who is not online, and in that case no
		// adapter player is returned.
		org.bukkit.entity.Player player = Bukkit.getPlayer(uuid);
		if (player == null) {
			return null;
		}
		// Converts through the PxRpg plugin instance's API, unlike getAllDamages, which uses the
		// control adapter's.
		PxRpg pxrpg = (PxRpg) controlAdapter.getPlugin().getObject();
		return pxrpg.getBukkitPxRpgAPI().toPxRpgPlayer(player);
	}

	@Override
	public Map<AdapterPlayer, Double> getAllDamages(AdapterMob mob) {
		Map<UUID, Double>         damages = mobDamage.getAllDamager(mob.getUUID());
		Map<AdapterPlayer, Double> players = EmptyLists.newHashMap();
		// Offline damagers are skipped, so the result can hold fewer entries than the recorded
		// damage map.
		for (Map.Entry<UUID, Double> entry : damages.entrySet()) {
			org.bukkit.entity.Player p = Bukkit.getPlayer(entry.getKey());
			if (p == null) {
				continue;
			}
			AdapterPlayer ap = controlAdapter.getBukkitApi().toPxRpgPlayer(p);
			players.put(ap, entry.getValue());
		}
		return players;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisplay() {
	}

	@Override
	public String getType() {
		return "itemprotect";
	}

	@Override
	public void playerJoinGame(AdapterPlayer player) {
	}

	@Override
	public void playerQuitGame(AdapterPlayer player) {
	}

	@Override
	public boolean init(Config config) {
		// Defaults apply for missing keys: 45000 for time, 3000 for drop-time and 99999999 for
		// system-time.
		this.defaultTime = config.getLong("time", 45000L);
		this.playerDropTime = config.getLong("drop-time", 3000L);
		this.systemDropTime = config.getLong("system-time", 99999999L);
		return true;
	}

	@Override
	public void unset() {
	}
}
