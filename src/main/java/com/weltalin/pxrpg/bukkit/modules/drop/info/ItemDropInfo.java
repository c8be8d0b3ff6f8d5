/*
 * Drops a fixed list of item stacks at a dead mob's location. Equipment has its author set to the
 * top-damage player and is rendered again before it drops. Each dropped stack is logged
 * asynchronously when the log integration is enabled. If protection is switched on here and the
 * item-protect integration is enabled, the dropped entity is protected for the top-damage player.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ItemProtectAPI;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemDropInfo implements DropExecutor{

	/**
	 * Defaults to false, so drops are unprotected until setItemProtect(true) is called.
	 */
	private boolean itemProtect;
	private final MainControlAdapter adapter;
	private final List<AdapterItemStack> items;

	public ItemDropInfo(MainControlAdapter adapter) {
		this.adapter = adapter;
		items = EmptyLists.newItemStackList();
	}

	public boolean getItemProtect() {
		return itemProtect;
	}

	public void setItemProtect(boolean protect) {
		itemProtect = protect;
	}

	public int count() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public boolean addItem(AdapterItemStack itemStack) {
		return items.add(itemStack);
	}

	public void clearItems() {
		items.clear();
	}

	public AdapterItemStack getItem(int index) {
		return items.get(index);
	}

	public AdapterItemStack removeItem(int index) {
		return items.remove(index);
	}

	@Override
	public void make(MobDeathData mdd) {
		// The wrapped object of the mob's location is cast to a Bukkit Location, and every stack
		// drops there.
		Location loc = (Location)mdd.getDeathMob().getLocation().getObject();
		for(AdapterItemStack itemStack : items) {
			BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
			AdapterPlayer highestInjuryPlayer = mdd.getHighestInjuryPlayer();

			ItemStack bukkitItemStack = bukkitPxRpgAPI.toBukkitItemStack(itemStack);
			// Stacks that cannot be converted are skipped entirely: they are not dropped, logged
			// or protected.
			if(bukkitItemStack == null)
				continue;
			// 装备掉落时将作者设置为伤害最高的玩家并重新渲染
			if(highestInjuryPlayer != null && itemStack.isEquip()) {
				EquipInter equip = itemStack.getEquip();
				equip.setAutherName(highestInjuryPlayer.getName());
				// Converts from the equip object rather than the plainly converted stack, so the
				// new author name appears on the dropped item.
				ItemStack itemStack1 = bukkitPxRpgAPI.toBukkitItem(equip);
				itemStack1 = bukkitPxRpgAPI.renderItem(itemStack1,equip);
				bukkitItemStack = itemStack1;
			}
			// dropItemNaturally scatters the item slightly around the location; the returned
			// entity is wrapped so that protection can be attached to it.
			Item dropItem = loc.getWorld().dropItemNaturally(loc, bukkitItemStack);
			AdapterItem item = bukkitPxRpgAPI.toPxRpgItem(dropItem);
			RelationManager rm = adapter.getApi().getRelationManager();
			new BukkitRunnable(){
				@Override
				public void run() {
					if(rm.isEnableAPI(RelationType.LOG)) {
						LogAPI logAPI = (LogAPI) rm.getAPI(RelationType.LOG);


						int i = 0;
						// The loop covers exactly one stack; its type is the first of equip, gem
						// or item that applies, and otherwise "unknown".
						for(AdapterItemStack ai : Collections.singletonList(itemStack)) {
							String type = "unknown";
							String id = "unknown";
							if (ai.isEquip()) {
								type = "equip";
							} else if (ai.isGem()) {
								type = "gem";
							}
							else if(ai.isItem()) {
								type = "item";
							}
							ItemInter pxRpgItem = ai.getPxRpgItem();
							Map<String,Object> args = EmptyLists.newHashMap();
							if(pxRpgItem!=null) {
								id = pxRpgItem.getId();
								args.put("等级",pxRpgItem.getLevel());
								args.put("绑定",pxRpgItem.getBindType().getType());
								args.put("品质",pxRpgItem.getItemQuality().getType());
							}
							// Records whether protection was requested and the item-protect
							// integration is on; unlike the check below, it does not test for a
							// top-damage player.
							args.put("启用战利品归属",getItemProtect() && rm.isEnableAPI(RelationType.ITEMPROTECT));
							logAPI.spawnDrop(mdd,type,id,ai,args);
						}
					}
				}
			}.runTaskAsynchronously(PxRpg.getInstance());
			// Protection needs all three conditions: a top-damage player, the protect flag and an
			// enabled item-protect integration.
			if(highestInjuryPlayer != null && getItemProtect() && rm.isEnableAPI(RelationType.ITEMPROTECT)) {
				ItemProtectAPI api = (ItemProtectAPI) rm.getAPI(RelationType.ITEMPROTECT);
				api.createItemProtect(item,highestInjuryPlayer,false,false);
			}
		}
	}

	@Override
	public void initialize() {

	}

	@Override
	public boolean isInitialize() {
		return true;
	}

}
