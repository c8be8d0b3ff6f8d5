/*
 * Records plugin events such as drops, equipment changes, gem and hole changes, item use, sale and
 * decomposition through the PxLog logging API. Each public event method schedules an asynchronous
 * Bukkit task that creates a LogResult for this plugin and an event name. The task fills in the
 * trigger, target, tag, status and the before, after and consumed items, then submits the record.
 * The item lists are builders whose getLogResult returns to the owning LogResult, which lets the
 * long call chains switch between them. Arguments are captured by the task and read only when it
 * runs, not when the method is called.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.log.PxLog;
import com.weltalin.log.api.LogResult;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.LogAPI;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.mob.MobDeathData;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LogAdapter implements LogAPI {

	/**
	 * Fetched once from the PxLog instance at construction and shared by every event task.
	 */
	private final com.weltalin.log.api.LogAPI  logApi;
	private final org.bukkit.plugin.Plugin plugin;

	public LogAdapter(Plugin plugin) {
		this.plugin = plugin;
		this.logApi = PxLog.getInstance().getLogAPI();
	}

	/**
	 * Every record is created here, tied to this plugin and to the given event name.
	 */
	private LogResult createLogResult(String event) {
		return logApi.newLogResult(plugin, event);
	}

	/**
	 * drop may be null, which leaves the after items empty. The target is the highest-damage
	 * player's entity, or null when there is none. The drop type becomes the tag and args are
	 * attached as additional data.
	 */
	@Override
	public void spawnDrop(MobDeathData mob, String dropType, String content, AdapterItemStack drop,
						  Map<String, Object> args) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("掉落物");
				if (drop != null) {
					log.getAfterItems().addItem((ItemStack) drop.getObject());
				}
				log.addAdditional(args).setEventContent(content).setTriggerId(mob.getDeathMob().getId())
					.setTriggerName(mob.getDeathMob().getName())
					.setTriggerLocation((Location) mob.getDeathMob().getLocation().getObject())
					.setTarget((mob.getHighestInjuryPlayer() != null ? (Entity) mob.getHighestInjuryPlayer().getObject() : null)).setTag(
					dropType).submit();

			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * Records the equipment before, the result after and the consumed material, along with the old
	 * and new level values; the equipment's name and id become the target.
	 */
	@Override
	public void streng(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack streng, AdapterItemStack newEquip,
					   boolean status, String statusMsg, int oldLevel, int newLevel) {
		(new BukkitRunnable() {
			public void run() {
				LogResult  log       = LogAdapter.this.createLogResult("装备强化");
				EquipInter equipInter = equip.getEquip();
				// The EquipInter is passed as an ItemInter, so addItemInfo also adds its hole and
				// gem counts.
				LogAdapter.addItemInfo(log, (ItemInter) equipInter);
				((((log.setTrigger((Entity) p.getObject())).getBeforeItems().addItem((ItemStack) equip.getObject()))
					.getLogResult().getAfterItems().addItem((ItemStack) newEquip.getObject()))
					.getLogResult().getConsumeItems().addItem((ItemStack) streng.getObject())).getLogResult()
					.addBefore("强化等级", Integer.valueOf(oldLevel)).addAfter("强化等级", Integer.valueOf(newLevel))
					.setTargetName(equipInter.getName()).setTargetId(equipInter.getId()).setStatus(status)
					.setStatusMsg(statusMsg).setTrigger((Entity) p.getObject());
				log.submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * Adds level, quality and binding to every record. EquipInter is tested first, so equipment
	 * also gets hole and gem counts, and only items that are gems but not equipment get a gem
	 * type.
	 */
	private static void addItemInfo(LogResult log, ItemInter itemInter) {
		log.addAdditional("等级", Integer.valueOf(itemInter.getLevel()));
		log.addAdditional("品质", itemInter.getItemQuality().getType());
		log.addAdditional("绑定", itemInter.getBindType().getType());
		if (itemInter instanceof EquipInter) {
			log.addAdditional("孔数", Integer.valueOf(((EquipInter) itemInter).getHole()));
			log.addAdditional("宝石数量", Integer.valueOf(((EquipInter) itemInter).getGemNumber()));
		} else if (itemInter instanceof GemInter) {
			log.addAdditional("宝石类型", ((GemInter) itemInter).getGemType().getId());
		}
	}

	/**
	 * run must not be null, because its toString is taken for the event content; type becomes the
	 * tag.
	 */
	@Override
	public void useItem(AdapterPlayer p, ItemInter item, String type, Object run) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("物品使用");
				LogAdapter.addItemInfo(log, item);
				((((log.setTrigger((Entity) p.getObject())).setEventContent(item.getId())).setTag(type))
					.setTargetName(item.getName())).setTargetId(item.getId()).setEventContent(run.toString());
				log.submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * Unlike the other equipment events, this one records no addItemInfo details and no after
	 * items: only the equipment before, the consumed item, the target and the status.
	 */
	@Override
	public void appraisal(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack item, boolean status) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log      = LogAdapter.this.createLogResult("装备鉴定");
				ItemInter      itemInter = equip.getPxRpgItem();
				(((((((log.setTrigger((Entity) p.getObject())).getBeforeItems()
					.addItem((ItemStack) equip.getObject())).getLogResult()).setStatus(status))
					.setTargetName(itemInter.getName())).setTargetId(itemInter.getId())).getConsumeItems()
					.addItem((ItemStack) item.getObject())).getLogResult();
				log.submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	@Override
	public void reset(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack item, AdapterItemStack newEquip,
					  boolean status, String select) {
		(new BukkitRunnable() {
			public void run() {
				LogResult  log     = LogAdapter.this.createLogResult("装备洗炼");
				EquipInter oldItem = equip.getEquip();
				// Without a new equipment stack, only the before values are logged and the after
				// items stay empty.
				if (newEquip != null) {
					EquipInter newItem = newEquip.getEquip();
					// The last value is the size of the "add" attribute group as an Integer, or
					// the String "0" when the group is missing, so its stored type varies; three
					// attributes log 3.
					log.addAfter("等级", Integer.valueOf(newItem.getLevel()))
						.addAfter("品质", newItem.getItemQuality().getType())
						.addAfter("孔数", Integer.valueOf(newItem.getHole()))
						.addAfter("宝石", Integer.valueOf(newItem.getGemNumber()))
						.addAfter("附加",
						newItem.hasAttributeGroup("add") ?
							Integer.valueOf((newItem.getAttributeGroup("add").getAttributes()).size()) :
							"0");
					log.getAfterItems().addItem((ItemStack) newEquip.getObject());
				}
				// The consumed item's id, level, quality and binding are stored as additional
				// data, and select becomes the tag.
				ItemInter resetItem = item.getPxRpgItem();
				log.setTrigger((Entity) p.getObject()).getBeforeItems()
					.addItem((ItemStack) equip.getObject()).getLogResult().getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().setStatus(status)
					.setTargetName(oldItem.getName()).setTargetId(oldItem.getId())
					.addBefore("等级", Integer.valueOf(oldItem.getLevel()))
					.addBefore("品质", oldItem.getItemQuality().getType())
					.addBefore("孔数", Integer.valueOf(oldItem.getHole()))
					.addBefore("宝石", Integer.valueOf(oldItem.getGemNumber()))
					.addBefore("附加",
					oldItem.hasAttributeGroup("add") ?
						Integer.valueOf((oldItem.getAttributeGroup("add").getAttributes()).size()) : "0")
					.addAdditional("洗炼物ID", resetItem.getId())
					.addAdditional("洗炼物等级", Integer.valueOf(resetItem.getLevel()))
					.addAdditional("洗炼物品质", resetItem.getItemQuality().getType())
					.addAdditional("洗炼物绑定", resetItem.getBindType().getType())
					.setTag(select);
				log.submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	@Override
	public void spawnItem(AdapterPlayer p, ItemInter i, Map<String, String> args) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("物品生成");
				LogAdapter.addItemInfo(log, i);
				// An empty args map simply adds no extra data.
				for (Map.Entry<String, String> entry : args.entrySet()) {
					log.addAdditional(entry.getKey(), entry.getValue());
				}
				(((log.setTrigger((Entity) p.getObject())).setTargetName(i.getName()))
					.setTargetId(i.getId())).setEventContent(i.getId());
				log.submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * The item info and target come from the equipment. The tag is the gem's id and the tag
	 * content is its level as text, so level 3 gives "3".
	 */
	@Override
	public void setGem(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack newEquip, AdapterItemStack gem) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("镶嵌宝石");
				ItemInter i       = equip.getPxRpgItem();
				GemInter  g       = gem.getGem();
				LogAdapter.addItemInfo(log, i);
				log.setTrigger((Entity) p.getObject()).getConsumeItems()
					.addItem((ItemStack) gem.getObject()).getLogResult().getBeforeItems()
					.addItem((ItemStack) equip.getObject()).getLogResult().getAfterItems()
					.addItem((ItemStack) newEquip.getObject()).getLogResult().setTargetName(i.getName())
					.setTargetId(i.getId()).setTag(g.getId()).setTagContent(g.getLevel() + "").submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * The item used to take the gem out is the consumed item, and its id is stored as additional
	 * data; the gem only supplies the tag and the level text.
	 */
	@Override
	public void outGem(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack item, AdapterItemStack gem,
					   AdapterItemStack newEquip, boolean status, String statusMsg) {
		(new BukkitRunnable() {
			public void run() {
				LogResult  log       = LogAdapter.this.createLogResult("取出宝石");
				EquipInter equipInter = equip.getEquip();
				ItemInter      i         = item.getPxRpgItem();
				GemInter       g         = gem.getGem();
				log.setTrigger((Entity) p.getObject()).getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().getBeforeItems()
					.addItem((ItemStack) equip.getObject()).getLogResult().getAfterItems()
					.addItem((ItemStack) newEquip.getObject()).getLogResult().setTargetName(
					equipInter.getName()).setTargetId(equipInter.getId()).setTag(g.getId())
					.setTagContent(g.getLevel() + "")
					.addAdditional("消耗道具ID", i.getId()).setStatus(status).setStatusMsg(statusMsg).submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * The consumed item supplies the tag (its id) and the tag content (its name); the hole counts
	 * before and after are stored as values.
	 */
	@Override
	public void openHole(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack item, AdapterItemStack newEquip,
						 int oldHole, int newHole, boolean status, String statusMsg) {
		(new BukkitRunnable() {
			public void run() {
				LogResult  log       = LogAdapter.this.createLogResult("装备开孔");
				EquipInter equipInter = equip.getEquip();
				ItemInter      i         = item.getPxRpgItem();
				log.setTrigger((Entity) p.getObject()).getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().getBeforeItems()
					.addItem((ItemStack) equip.getObject()).getLogResult().getAfterItems()
					.addItem((ItemStack) newEquip.getObject()).getLogResult().setTargetName(
					equipInter.getName()).setTargetId(equipInter.getId()).setTag(i.getId())
					.setTagContent(i.getName()).addBefore("孔数", Integer.valueOf(oldHole))
					.addAfter("孔数", Integer.valueOf(newHole)).setStatus(status).setStatusMsg(statusMsg).submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * The consumed item supplies the tag and tag content as in openHole, and the old and new bind
	 * strings are stored as before and after values.
	 */
	@Override
	public void setBind(AdapterPlayer p, AdapterItemStack equip, AdapterItemStack item, AdapterItemStack newEquip,
						String oldBind, String newBind, boolean status, String statusMsg) {
		(new BukkitRunnable() {
			public void run() {
				LogResult  log       = LogAdapter.this.createLogResult("设置绑定");
				EquipInter equipInter = equip.getEquip();
				ItemInter      i         = item.getPxRpgItem();
				log.setTrigger((Entity) p.getObject()).getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().getBeforeItems()
					.addItem((ItemStack) equip.getObject()).getLogResult().getAfterItems()
					.addItem((ItemStack) newEquip.getObject()).getLogResult().setTargetName(
					equipInter.getName()).setTargetId(equipInter.getId()).setTag(i.getId())
					.setTagContent(i.getName()).addBefore("绑定", oldBind).addAfter("绑定", newBind)
					.setStatus(status).setStatusMsg(statusMsg).submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * Each price entry becomes an after value under its own key, so {money=10.0} logs money as
	 * 10.0. The tag is the item type and the tag content is the amount as text.
	 */
	@Override
	public void sell(AdapterPlayer p, AdapterItemStack item, int amount, Map<String, Double> prices) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("回收物品");
				ItemInter i       = item.getPxRpgItem();
				for (Map.Entry<String, Double> entry : prices.entrySet()) {
					log.addAfter(entry.getKey(), entry.getValue());
				}
				log.setTrigger((Entity) p.getObject()).getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().setTargetName(i.getName())
					.setTargetId(i.getId()).setTag(getItemType(i)).setTagContent(amount + "").submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * EquipInter is checked before GemInter, so anything that is both is reported as "equip";
	 * everything else is "item".
	 */
	private String getItemType(ItemInter itemInter) {
		return itemInter instanceof EquipInter ? "equip" : ((itemInter instanceof GemInter) ? "gem" : "item");
	}

	/**
	 * The same source stack is added to both the before items and the consumed items, and each
	 * product stack becomes an after item.
	 */
	@Override
	public void decompose(AdapterPlayer p, AdapterItemStack item, int amount, List<AdapterItemStack> products) {
		(new BukkitRunnable() {
			public void run() {
				LogResult log = LogAdapter.this.createLogResult("分解物品");
				ItemInter i       = item.getPxRpgItem();
				for (AdapterItemStack product : products) {
					log.getAfterItems().addItem((ItemStack) product.getObject());
				}
				log.setTrigger((Entity) p.getObject()).getBeforeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().getConsumeItems()
					.addItem((ItemStack) item.getObject()).getLogResult().setTargetName(i.getName())
					.setTargetId(i.getId()).setTag(getItemType(i)).setTagContent(amount + "").submit();
			}
		}).runTaskAsynchronously((org.bukkit.plugin.Plugin)plugin);
	}

	/**
	 * The lifecycle and player hooks do nothing here; records come only from the event methods.
	 */
	@Override
	public void onEnable() {
	}

	@Override
	public void onDisplay() {
	}

	@Override
	public String getType() {
		return "pxlog";
	}

	@Override
	public void playerJoinGame(AdapterPlayer player) {
	}

	@Override
	public void playerQuitGame(AdapterPlayer player) {
	}

	/**
	 * Needs no configuration and always reports success.
	 */
	@Override
	public boolean init(Config config) {
		return true;
	}

	@Override
	public void unset() {
	}
}
