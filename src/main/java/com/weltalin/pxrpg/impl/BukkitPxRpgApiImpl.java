/*
 * Bridges the plugin's platform-neutral adapter types and Bukkit, wrapping players, entities,
 * mobs, items, locations, worlds and damage causes in both directions, and holds weapon and armour
 * defaults read from the main config in onEnable. RPG item data lives in a "pxrpg" compound inside
 * an item's NBT. toPxRpgEquip, toPxRpgItem and toPxRpgGem read that compound into an item object
 * and keep the rest of the NBT under "old". toBukkitItem builds a stack from the item's config or
 * its stored "bukkit" data and writes everything back, and renderItem sets name and lore from a
 * template. Most methods reach the other managers through the static mainControl, which
 * setMainControl must set before any of them run.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterCommandSender;
import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterItem;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlayerInventory;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.adapter.AdapterWorld;
import com.weltalin.pxrpg.api.compatible.MobAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.template.TemplateEquipManager;
import com.weltalin.pxrpg.api.template.TemplateGemManager;
import com.weltalin.pxrpg.api.template.TemplateItem;
import com.weltalin.pxrpg.api.template.TemplateItemManager;
import com.weltalin.pxrpg.api.util.TextReplacerItem;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.nbt.api.NBTBase;
import com.weltalin.tools.nbt.api.NBTCompound;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Acts as a Bukkit listener, a reloadable component and the Bukkit-side API implementation at
 * once.
 */
public class BukkitPxRpgApiImpl extends AutoRegisterReload implements Reload, BukkitPxRpgAPI, Listener {
	/**
	 * Top-level NBT key under which the serialized RPG item compound is stored.
	 */
	public static final String PXRPG_KEY = "pxrpg";
	/**
	 * Meta compound name for the item's remaining NBT, without its "pxrpg" and "display" keys,
	 * carried from readItemNbt to toBukkitItem.
	 */
	public static final String OLD_KEY = "old";
	public static final String DISPLAY_KEY = "display";
	/**
	 * Shared air stack; conversions hand out clones of it, so callers never hold this instance.
	 */
	public static final ItemStack AIR_ITEM_STACK = new ItemStack(Material.AIR);
	/**
	 * Single adapter over the shared air stack, returned as-is by getEmpty to every caller.
	 */
	public final static AdapterItemStack EMPTY_ADAPTER_ITEM_STACK = new BukkitItemStack(AIR_ITEM_STACK);
	/**
	 * Default equipment stacks are built in onEnable from config paths or leather and stick
	 * fallbacks, and onDisable sets them back to null.
	 */
	private ItemStack defaultWeapon;
	/**
	 * Slot index read from "base.weapon.slot", 0 when absent.
	 */
	private int mainHandSlot;
	private boolean canHurt;
	private boolean canShoot;
	private boolean canProjectile;
	private boolean enableWeaponLimitation;

	private boolean enableCompatibleHat;
	private ItemStack defaultHat;
	private boolean enableCompatibleChest;
	private ItemStack defaultChest;
	private boolean enableCompatibleLeg;
	private ItemStack defaultLeg;
	private boolean enableCompatibleBoot;
	private ItemStack defaultOffHandWeapon;
	private boolean enableCompatibleOffHand;
	private ItemStack defaultBoot;
	/**
	 * Materials parsed from "base.weapon.shoot-types" and "base.weapon.projectile-types". Both
	 * lists are empty until onEnable fills them.
	 */
	private final List<Material> shooterTypes;
	private final List<Material> projectileTypes;
	/**
	 * Created on first request by getConsoleSender.
	 */
	private AdapterCommandSender consoleSender;
	/**
	 * Keyed by the player's UUID as a string; a player's entry is dropped on quit.
	 */
	private final Map<String, AdapterPlayer> playerCache = EmptyLists.newConcurrentHashMap();
	/**
	 * Static and set at most once, so every instance shares the same control object.
	 */
	private static MainControlAdapter mainControl;

	/**
	 * LOWEST priority runs this before other handlers of the join event, so the player's adapter
	 * is requested early.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent e) {
		toPxRpgPlayer(e.getPlayer());
	}

	/**
	 * MONITOR priority runs last, after all other quit handlers have seen the player.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent e) {
		playerCache.remove(e.getPlayer().getUniqueId().toString());
	}

	/**
	 * The first non-null value wins. Later calls are ignored while a control is already set.
	 */
	public static void setMainControl(MainControlAdapter iMainControlAdapter) {
		if (mainControl == null) {
			mainControl = iMainControlAdapter;
		}
	}

	public BukkitPxRpgApiImpl() {
		shooterTypes = EmptyLists.newArrayList();
		projectileTypes = EmptyLists.newArrayList();
	}

	/**
	 * True only when "pxrpg" is a compound whose "itemType" equals "item", ignoring case; a
	 * missing key or a non-compound value yields false. isEquipNbt and isGemNbt follow the same
	 * steps for "equip" and "gem", so "EQUIP" or "Equip" both count as equipment.
	 */
	private boolean isItemNbt(NBTCompound nbt) {
		if (!nbt.hasKey(PXRPG_KEY))
			return false;
		NBTBase base = nbt.get(PXRPG_KEY);
		if (!(base instanceof NBTCompound))
			return false;
		NBTCompound pxrpg = (NBTCompound) base;
		return pxrpg.hasKey("itemType") && (pxrpg.getString("itemType").equalsIgnoreCase("item"));
	}

	private boolean isEquipNbt(NBTCompound nbt) {
		if (!nbt.hasKey(PXRPG_KEY))
			return false;
		NBTBase base = nbt.get(PXRPG_KEY);
		if (!(base instanceof NBTCompound))
			return false;
		NBTCompound pxrpg = (NBTCompound) base;
		return pxrpg.hasKey("itemType") && (pxrpg.getString("itemType").equalsIgnoreCase("equip"));
	}

	private boolean isGemNbt(NBTCompound nbt) {
		if (!nbt.hasKey(PXRPG_KEY))
			return false;
		NBTBase base = nbt.get(PXRPG_KEY);
		if (!(base instanceof NBTCompound))
			return false;
		NBTCompound pxrpg = (NBTCompound) base;
		return pxrpg.hasKey("itemType") && (pxrpg.getString("itemType").equalsIgnoreCase("gem"));
	}

	/**
	 * The empty check goes through the control's Bukkit API: a null stack or a zero amount returns
	 * false before any NBT is read.
	 */
	@Override
	public boolean isPxRpgEquip(ItemStack item) {
		if (mainControl.getBukkitApi().isAirOrNull(item))
			return false;
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		return isEquipNbt(nbt);
	}

	@Override
	public boolean isPxRpgItem(ItemStack item) {
		if (mainControl.getBukkitApi().isAirOrNull(item))
			return false;
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		return isItemNbt(nbt);
	}

	@Override
	public boolean isPxRpgGem(ItemStack item) {
		if (mainControl.getBukkitApi().isAirOrNull(item))
			return false;
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		return isGemNbt(nbt);
	}

	/**
	 * Resolves a template in this order: a named template wins, and a named but unregistered one
	 * leaves the stack untouched with a debug log. Without a name, the manager's default is used,
	 * and when no default exists the stack is also returned unchanged.
	 */
	private ItemStack applyItemTemplate(ItemStack item, ItemInter itemInter) {
		TemplateItemManager etm = mainControl.getApi().getItemTemplateManager();
		TemplateItem it = etm.getDefault();
		String temp = itemInter.getTemplate();
		if (temp != null) {
			if (!etm.isRegistered(temp)) {
				mainControl.getApi().getLogger().debug("Template [{0}] used by item not found", "config", temp);
				return item;
			}
			it = etm.getRegister(temp);
		} else if (it == null) {
			mainControl.getApi().getLogger().debug("item default template [{0}] not found", "config",
					etm.getDefaultId());
			return item;
		}
		return applyTemplate(item, itemInter, it);
	}

	@Override
	public ItemStack renderItem(ItemStack item, ItemInter itemInter) {
		if (item == null)
			return null;
		if (itemInter instanceof EquipInter)
			return applyEquipTemplate(item, (EquipInter) itemInter);
		if (itemInter instanceof GemInter)
			return applyGemTemplate(item, (GemInter) itemInter);
		return applyItemTemplate(item, itemInter);
	}

	/**
	 * Writes lore and display name from the template, then applies the optional "more" section. It
	 * only acts when "more.can" is a string that the text replacer evaluates as true. Then
	 * "more.type" can change the material, "more.damage" the durability and
	 * "more.custom-model-data" the model data, each being an expression worked out against this
	 * item.
	 */
	private ItemStack applyTemplate(ItemStack item, ItemInter iteminter, TemplateItem it) {
		List<String> lore = it.spawnLore(iteminter);
		String name = it.spawnName(iteminter);
		ItemMeta im = item.getItemMeta();
		im.setLore(lore);
		im.setDisplayName(name);
		item.setItemMeta(im);
		ItemConfig itemConfig = iteminter.getConfig();//更多功能
		if (itemConfig != null) {
			Config config = itemConfig.getConfig();
			if (config != null) {
				if (config.isString("more.can")) {
					// The adapter wraps this same stack; custom model data below is set through
					// it.
					AdapterItemStack pitem = toPxRpgItemStack(item);
					TextReplacerItem tri = new TextReplacerItem(iteminter);
					if (tri.textCalculatedIsTrue(config.getString("more.can"))) {
						if (config.contains("more.type") && config.isString("more.type")) {
							String type = config.getString("more.type");
							type = tri.calculatedText(type);
							Material mat = MaterialLookup.lookupMaterial(type);
							// A lookup that fails or yields AIR keeps the current material and
							// logs the config path, key and evaluated text.
							if (mat != null && !mat.equals(Material.AIR))
								item.setType(mat);
							else
								mainControl.getApi().getLogger()
										.debug("Item condition material type not found, path [{0}] -> [{1}] -> [{2}]",
												"config", config.getFile().getPath(), "more.type", type);
						}
						if (config.contains("more.damage") && config.isString("more.damage")) {
							String damageStr = config.getString("more.damage");
							// The result is truncated to int, then narrowed to short, so large
							// values wrap. For example, 40000 becomes -25536, which the clamp
							// below turns into 0.
							short damage = (short) (int) tri.calculated(damageStr);
							if (damage < 0)
								damage = 0;
							item.setDurability(damage);
						}
						if (config.contains("more.custom-model-data") && config.isString("more.custom-model-data")) {
							String damageStr = config.getString("more.custom-model-data");
							// Negative results clamp to 0. For example, "-3" gives model data 0.
							int damage = (int) tri.calculated(damageStr);
							if (damage < 0)
								damage = 0;
							pitem.setCustomModelData(damage);
						}
					}
				}
			}
		}
		return item;
	}

	/**
	 * Works like applyItemTemplate, but the appraisal flag picks both the default and the template
	 * name. Appraised equipment uses getDefault and getTemplate, unappraised equipment uses
	 * getNotAppraisalDefault and getNotAppraisalTemplate. Misses are logged as warnings, not
	 * debug.
	 */
	private ItemStack applyEquipTemplate(ItemStack item, EquipInter equipInter) {
		if (item == null)
			return null;
		// This local shadows the static field of the same name; below it refers to the PxRpgAPI.
		PxRpgAPI mainControl = BukkitPxRpgApiImpl.mainControl.getApi();
		TemplateEquipManager etm = mainControl.getEquipTemplateManager();
		TemplateItem it = equipInter.isAppraisal() ? etm.getDefault() : etm.getNotAppraisalDefault();
		final String temp = equipInter.isAppraisal() ? equipInter.getTemplate() : equipInter.getNotAppraisalTemplate();
		Logger logger = mainControl.getLogger();
		if (temp != null) {
			if (!etm.isRegistered(temp)) {
				logger.warn("Template [{0}] used by equip not found", temp);
				return item;
			}
			it = etm.getRegister(temp);
		} else if (it == null) {
			logger.warn("item equip template [{0}] not found",
					equipInter.isAppraisal() ? etm.getDefaultId() : etm.getNotAppraisalDefaultId());
			return item;
		}
		return applyTemplate(item, equipInter, it);
	}

	/**
	 * Same resolution as applyItemTemplate, using the gem template manager and warning-level logs.
	 */
	private ItemStack applyGemTemplate(ItemStack item, GemInter gemInter) {
		if (item == null)
			return null;
		TemplateGemManager etm = mainControl.getApi().getGemTemplateManager();
		TemplateItem it = etm.getDefault();
		final String temp = gemInter.getTemplate();
		if (temp != null) {
			if (!etm.isRegistered(temp)) {
				mainControl.getApi().getLogger().warn("Template [{0}] used by gem not found", temp);
				return item;
			}
			it = etm.getRegister(temp);
		} else if (it == null) {
			mainControl.getApi().getLogger().warn("gem default template [{0}] not found", etm.getDefaultId());
			return item;
		}
		return applyTemplate(item, gemInter, it);
	}

	@Override
	public ItemStack toBukkitItem(ItemInter item) {
		// Bukkit数据
		String type;
		// Values keep these defaults (0 and false) when a source lacks them or, on the config
		// path, holds the wrong type.
		int damage = 0, hide = 0, modelData = 0;
		boolean unbreakable = false;
		Material material;
		ItemConfig itemConfig = item.getConfig();
		// Without a config, the item falls back on the "bukkit" meta compound that an earlier call
		// stored. Missing "type" or a missing compound ends with null, and other missing keys are
		// logged and keep their defaults.
		if (itemConfig == null) {
			mainControl.getApi().getLogger().debug("Item configuration does not exist and data stored in NBT will be used",
					OLD_KEY);
			if (item.hasMetaCompound("bukkit")) {
				MetaCompound mc = item.getMetaCompound("bukkit");
				if (mc.contains("type")) {
					type = mc.getString("type");
				} else {
					mainControl.getApi().getLogger().debug(
							"TYPE data in NBT does not exist, Please check whether the item was created correctly",
							OLD_KEY);
					return null;
				}
				if (mc.contains("damage")) {
					damage = mc.getInt("damage");
				} else {
					mainControl.getApi().getLogger().debug(
							"[{0}] data in NBT does not exist and default [{1}] will be used", OLD_KEY, "damage", "0");
				}
				if (mc.contains("hide")) {
					hide = mc.getInt("hide");
				} else {
					mainControl.getApi().getLogger().debug(
							"[{0}] data in NBT does not exist and default [{1}] will be used", OLD_KEY, "hide", "0");
				}
				if (mc.contains("unbreakable")) {
					unbreakable = mc.getBoolean("unbreakable");
				} else {
					mainControl.getApi().getLogger().debug(
							"[{0}] data in NBT does not exist and default [{1}] will be used", OLD_KEY, "unbreakable",
							"false");
				}
				if (mc.contains("custom-model-data")) {
					modelData = mc.getInt("custom-model-data");
				} else {
					mainControl.getApi().getLogger().debug(
							"[{0}] data in NBT does not exist and default [{1}] will be used", OLD_KEY,
							"custom-model-data", "0");
				}
			} else {
				mainControl.getApi().getLogger().debug("BUKKIT data in item NBT not found", OLD_KEY);
				return null;
			}
		} else {
			// With a config, only "type" is required; other keys are used only when present with
			// the expected type. For example, "damage: abc" leaves damage at 0.
			Config config = itemConfig.getConfig();
			if (config.contains("type")) {
				type = config.getString("type");
			} else {
				mainControl.getApi().getLogger().debug("Item type does not exist, please check [{0}]", OLD_KEY,
						config.getFile().getPath());
				return null;
			}
			if (config.contains("damage") && config.isInt("damage")) {
				damage = config.getInt("damage", 0);
			}
			if (config.contains("hide") && config.isInt("hide")) {
				hide = config.getInt("hide", 0);
			}
			if (config.contains("unbreakable") && config.isBoolean("unbreakable")) {
				unbreakable = config.getBoolean("unbreakable", false);
			}
			if (config.contains("custom-model-data") && config.isInt("custom-model-data")) {
				modelData = config.getInt("custom-model-data", 0);
			}
		}
		// The lookup result is the only check on the type string. The error text depends on
		// whether a config file path can be reported.
		material = MaterialLookup.lookupMaterial(type);
		if (material == null) {
			if (itemConfig == null || itemConfig.getConfig() == null) {
				mainControl.getApi().getLogger().error("The NBT data of the item is damaged, Please delete the item as soon as possible");
			} else {
				Config config = itemConfig.getConfig();
				mainControl.getApi().getLogger().error("Item type does not exist, please check [{0}] -> [{1}]", config.getFile().getPath(), config.getString("type"));
			}
			return null;
		}
		// Bukkit数据
		ItemStack itemStack = new ItemStack(material);
		// Durability is set before the NBT is read, so the compound fetched next is taken from the
		// stack after this change.
		itemStack.setDurability((short) damage);
		NBTCompound main = NBTAPI.getItemNBT(itemStack);
		// Bukkit数据->NBT格式
		MetaCompound bukkit = new MetaCompoundImpl();
		// 旧数据转换
		if (item.hasMetaCompound(OLD_KEY)) {
			MetaCompound old = item.getMetaCompound(OLD_KEY);
			item.removeMetaCompound(OLD_KEY);
			main = old.toNBT();
		}
		// The Bukkit values are stored back on the item, so a later call without a config can
		// rebuild the same stack. Unbreakable is stored as byte 1 or 0.
		bukkit.set("type", type);
		bukkit.set("damage", damage);
		bukkit.set("hide", hide);
		bukkit.set("unbreakable", (byte) (unbreakable ? 1 : 0));
		bukkit.set("custom-model-data", modelData);
		item.setMetaCompound("bukkit", bukkit);
		// The "bukkit" compound is set before recalculation and serialization, so it is part of
		// the data written under "pxrpg".
		item.recalculationValue();
		MetaCompound mc = item.toMetaCompound();
		NBTCompound nbt = mc.toNBT();
		// 写入PXRPG数据
		main.set(PXRPG_KEY, nbt);
		// Bukkit数据->Bukkit
		itemStack = NBTAPI.setItemNBT(itemStack, main);
		itemStack = NBTAPI.setItemForFlag(itemStack, unbreakable, hide);
		itemStack = NBTAPI.setItemCustomModelData(itemStack, modelData);
		return itemStack;
	}

	/**
	 * Loads the "pxrpg" compound into the item. The rest of the stack's NBT, minus "pxrpg" and
	 * "display", is saved as the "old" meta compound, so name and lore come from rendering rather
	 * than the old stack when toBukkitItem rebuilds it.
	 */
	private void readItemNbt(NBTCompound nbt, ItemInter item) {
		MetaCompound mc = new MetaCompoundImpl();
		mc.fromNBT(nbt.get(PXRPG_KEY));
		item.fromMetaCompound(mc);
		MetaCompound old = new MetaCompoundImpl();
		old.fromNBT(nbt);
		old.remove(PXRPG_KEY);
		old.remove(DISPLAY_KEY);//物品显示
		item.setMetaCompound(OLD_KEY, old);
	}

	@Override
	public EquipInter toPxRpgEquip(ItemStack item) {
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		if (!isEquipNbt(nbt))
			return null;
		EquipInter ii = mainControl.getApi().getEquipManager().createInstance(toPxRpgItemStack(item));
		readItemNbt(nbt, ii);
		return ii;
	}

	@Override
	public ItemInter toPxRpgItem(ItemStack item) {
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		if (!isItemNbt(nbt))
			return null;
		ItemInter ii = mainControl.getApi().getItemManager().createInstance(toPxRpgItemStack(item));
		readItemNbt(nbt, ii);
		return ii;
	}

	@Override
	public GemInter toPxRpgGem(ItemStack item) {
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		if (!isGemNbt(nbt))
			return null;
		GemInter ii = mainControl.getApi().getGemManager().createInstance(toPxRpgItemStack(item));
		readItemNbt(nbt, ii);
		return ii;
	}

	@Override
	public AdapterPlayer toPxRpgPlayer(Player bukkitPlayer) {
		return BukkitAdapterPlayer.getOrCreate(bukkitPlayer);
	}

	@Override
	public Player toBukkitPlayer(AdapterPlayer adapterPlayer) {
		if (adapterPlayer == null)
			return null;
		if (adapterPlayer.getObject() instanceof Player) {
			return (Player) adapterPlayer.getObject();
		} else
			return null;
	}

	@Override
	public AdapterPlugin toPxRpgPlugin(Plugin bukkitPlugin) {
		return new BukkitAdapterPlugin(bukkitPlugin);
	}

	@Override
	public Plugin toBukkitPlugin(AdapterPlugin adapterPlugin) {
		return (Plugin) adapterPlugin.getObject();
	}

	@Override
	public void giveItems(AdapterPlayer player, ItemStack... items) {
		PxUtil.giveItemVarargs(player, items);
	}

	@Override
	public void giveItems(AdapterPlayer player, Collection<ItemStack> items) {
		PxUtil.giveItems(player, items);
	}

	@Override
	public AdapterEntity toPxRpgEntity(Entity bukkitEntity) {
		if (bukkitEntity == null)
			return null;
		if (bukkitEntity instanceof LivingEntity)
			return toPxRpgLivingEntity((LivingEntity) bukkitEntity);
		return new EntityAdapter(bukkitEntity);
	}

	@Override
	public Entity toBukkitEntity(AdapterEntity adapterEntity) {
		if (adapterEntity == null)
			return null;
		if (adapterEntity.getObject() instanceof Entity) {
			return (Entity) adapterEntity.getObject();
		} else
			return null;
	}

	@Override
	public boolean isMob(UUID uuid) {
		RelationManager rm = mainControl.getApi().getRelationManager();
		if (rm.isEnableAPI(RelationType.MOB)) {
			MobAPI api = (MobAPI) rm.getAPI(RelationType.MOB);
			return api.isMob(uuid);
		} else {
			Entity entity = Bukkit.getEntity(uuid);
			return entity instanceof LivingEntity;
		}
	}

	@Override
	public AdapterMob toPxRpgMob(Entity bukkitEntity) {
		if (bukkitEntity == null)
			return null;
		RelationManager rm = mainControl.getApi().getRelationManager();
		if (rm.isEnableAPI(RelationType.MOB)) {
			MobAPI api = (MobAPI) rm.getAPI(RelationType.MOB);
			if (api.isMob(bukkitEntity.getUniqueId())) {
				return api.getMob(bukkitEntity.getUniqueId());
			}
		}
		if (bukkitEntity instanceof LivingEntity)
			return new BukkitMob((LivingEntity) bukkitEntity);
		return null;
	}

	@Override
	public AdapterPlayerInventory toPxRpgPlayerInventory(PlayerInventory bukkitPlayerInventory) {
		return new BukkitPlayerInventory(bukkitPlayerInventory);
	}

	@Override
	public PlayerInventory toBukkitPlayerInventory(AdapterPlayerInventory pxrpgPlayerInventory) {
		return (PlayerInventory) pxrpgPlayerInventory.getObject();
	}

	@Override
	public Entity toBukkitMob(AdapterMob adapterMob) {
		RelationManager rm = mainControl.getApi().getRelationManager();
		if (rm.isEnableAPI(RelationType.MOB)) {
			MobAPI api = (MobAPI) rm.getAPI(RelationType.MOB);
			AdapterEntity ae = api.toEntity(adapterMob);
			if (ae.getObject() instanceof Entity) {
				return (Entity) ae.getObject();
			}
		}
		return null;
	}

	@Override
	public AdapterItemStack toPxRpgItemStack(ItemStack item) {
		// A null stack becomes a fresh air clone, so the shared AIR_ITEM_STACK constant is never
		// wrapped and changed.
		return new BukkitItemStack(item == null ? AIR_ITEM_STACK.clone() : item);
	}

	@Override
	public ItemStack toBukkitItemStack(AdapterItemStack item) {
		// A null adapter yields a new air stack rather than null; a non-null adapter's object is
		// cast directly.
		if (item == null)
			return AIR_ITEM_STACK.clone();
		return (ItemStack) item.getObject();
	}

	@Override
	public AdapterLivingEntity toPxRpgLivingEntity(LivingEntity bukkitLivingEntity) {
		if (bukkitLivingEntity == null)
			return null;
		if (bukkitLivingEntity instanceof Player)
			return toPxRpgPlayer((Player) bukkitLivingEntity);
		return toPxRpgMob(bukkitLivingEntity);
	}

	@Override
	public LivingEntity toBukkitLivingEntity(AdapterLivingEntity adapterLivingEntity) {
		if (adapterLivingEntity == null)
			return null;
		if (adapterLivingEntity.getObject() instanceof LivingEntity) {
			return (LivingEntity) adapterLivingEntity.getObject();
		}
		return null;
	}

	@Override
	public ItemStack getDefaultWeapon() {
		return defaultWeapon;
	}

	@Override
	public int getMainHandSlot() {
		return mainHandSlot;
	}

	@Override
	public boolean canHurt() {
		return canHurt;
	}

	@Override
	public void setCanHurt(boolean canHurt) {
		this.canHurt = canHurt;
	}

	@Override
	public boolean canShoot() {
		return canShoot;
	}

	@Override
	public void setCanShoot(boolean canShoot) {
		this.canShoot = canShoot;
	}

	@Override
	public boolean canProjectile() {
		return canProjectile;
	}

	@Override
	public void setCanProjectile(boolean canProjectile) {
		this.canProjectile = canProjectile;
	}

	@Override
	public void setDefaultWeapon(ItemStack defaultWeapon) {
		this.defaultWeapon = defaultWeapon;
	}

	@Override
	public void onEnable() {
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		enableWeaponLimitation = config.getBoolean("base.weapon.enable", true);
		enableCompatibleHat = config.getBoolean("base.hat.enable", true);
		enableCompatibleLeg = config.getBoolean("base.leg.enable", true);
		enableCompatibleChest = config.getBoolean("base.chest.enable", true);
		enableCompatibleBoot = config.getBoolean("base.boot.enable", true);
		enableCompatibleOffHand = config.getBoolean("base.offhand.enable", false);
		mainHandSlot = config.getInt("base.weapon.slot", 0);
		setCanHurt(config.getBoolean("base.weapon.can-hurt", false));
		setCanShoot(config.getBoolean("base.weapon.can-shoot", false));
		setCanProjectile(config.getBoolean("base.weapon.can-projectile", false));
		// Each name is upper-cased and resolved with Material.valueOf. For example, "bow" becomes
		// BOW, while an unknown name is logged and skipped. The lists are appended here and
		// emptied in onDisable, so a disable and enable cycle rebuilds them from scratch.
		for (String type : config.getStringList("base.weapon.shoot-types")) {
			Material m1;
			try {
				m1 = Material.valueOf(type.toUpperCase());
			} catch (Exception e) {
				mainControl.getApi().getLogger().debug(
						"The type of item that can be shot is found, Maybe the item [{0}] is not available in the current version",
						"config", type);
				continue;
			}
			shooterTypes.add(m1);
		}
		for (String type : config.getStringList("base.weapon.projectile-types")) {
			Material m1;
			try {
				m1 = Material.valueOf(type.toUpperCase());
			} catch (Exception e) {
				mainControl.getApi().getLogger().debug(
						"The projectile item type is found, Maybe the item [{0}] is not available in the current version",
						"config", type);
				continue;
			}
			projectileTypes.add(m1);
		}
		defaultWeapon = loadDefaultItem("base.weapon.default-weapon", "default weapon", Material.STICK);
		defaultOffHandWeapon = loadDefaultItem("base.offhand.default", "default offhand weapon", Material.STICK);
		defaultHat = loadDefaultItem("base.hat.default", "default hat", Material.LEATHER_HELMET);
		defaultChest = loadDefaultItem("base.chest.default", "default chest", Material.LEATHER_CHESTPLATE);
		defaultLeg = loadDefaultItem("base.leg.default", "default leg", Material.LEATHER_LEGGINGS);
		defaultBoot = loadDefaultItem("base.boot.default", "default boot", Material.LEATHER_BOOTS);
	}

	/**
	 * An empty configured stack is replaced by the fallback material named with defName. The
	 * result passes through spawnModelItem before it is converted to a Bukkit stack.
	 */
	private ItemStack loadDefaultItem(String path, String defName, Material defMaterial) {
		Config config = mainControl.getApi().getConfigManager().getMainConfig();
		AdapterItemStack itemStack = config.getItemStack(path);
		if (itemStack.isAir()) {
			ItemStack bukkitItemStack = new ItemStack(defMaterial);
			itemStack = toPxRpgItemStack(bukkitItemStack);
			itemStack.setDisplayName(defName);
		}
		return toBukkitItemStack(itemStack.spawnModelItem());
	}

	@Override
	public String getType() {
		return "BukkitPxRpgAPI";
	}

	@Override
	public void onDisable() {
		shooterTypes.clear();
		projectileTypes.clear();
		defaultWeapon = defaultOffHandWeapon = defaultHat = defaultChest = defaultLeg = defaultBoot = null;
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void unload() {

	}

	@Override
	public boolean isLoadOver() {
		return true;
	}

	@Override
	public boolean isAutoRegister() {
		return false;
	}

	@Override
	public Location toBukkitLocation(AdapterLocation loc) {
		if (loc == null)
			return null;
		if (loc.getObject() instanceof Location)
			return (Location) loc.getObject();
		return null;
	}

	@Override
	public AdapterLocation toPxRpgLocation(Location loc) {
		if (loc == null)
			return null;
		return new BukkitLocation(loc);
	}

	@Override
	public AdapterItem toPxRpgItem(Item bukkitItem) {
		if (bukkitItem == null)
			return null;
		return new BukkitItem(bukkitItem);
	}

	@Override
	public Item toBukkitItem(AdapterItem adapterItem) {
		if (adapterItem == null)
			return null;
		if (adapterItem.getObject() instanceof Item) {
			return (Item) adapterItem.getObject();
		}
		return null;
	}

	@Override
	public World toBukkitWorld(AdapterWorld world) {
		if (world == null)
			return null;
		if (world.getObject() instanceof World) {
			return (World) world.getObject();
		}
		return null;
	}

	@Override
	public AdapterWorld toPxRpgWorld(World world) {
		if (world == null)
			return null;
		return BukkitAdapterWorld.getOrCreate(world);
	}

	@Override
	public AdapterPlayer getPlayerFormName(String name) {
		Player p = Bukkit.getPlayerExact(name);
		if (p == null)
			return null;
		return toPxRpgPlayer(p);
	}

	@Override
	public BindType getBindType(ItemStack item) {
		NBTCompound nbt = NBTAPI.getItemNBT(item);
		ItemInter ii = null;
		if (isEquipNbt(nbt)) {
			ii = toPxRpgEquip(item);
		} else if (isGemNbt(nbt)) {
			ii = toPxRpgGem(item);
		} else if (isItemNbt(nbt)) {
			ii = toPxRpgItem(item);
		}
		if (ii != null) {
			return ii.getBindType();
		}
		return null;
	}

	@Override
	public boolean isAirOrNull(ItemStack item) {
		// A stack counts as empty when it is null or its amount is zero; its material is not
		// checked.
		return item == null || item.getAmount() == 0;
	}

	@Override
	public boolean isNotAirOrNull(ItemStack item) {
		return item != null && item.getAmount() > 0;
	}

	@Override
	public AdapterCommandSender getConsoleSender() {
		// Created on first use and reused afterwards.
		if (consoleSender == null) {
			consoleSender = new CommandSenderAdapter(Bukkit.getConsoleSender());
		}
		return consoleSender;
	}

	@Override
	public AdapterItemStack buildAdapterItemStack(Material type) {
		return toPxRpgItemStack(new ItemStack(type));
	}

	@Override
	public AdapterItemStack buildAdapterItemStack(Material type, String name) {
		AdapterItemStack itemStack = buildAdapterItemStack(type);
		itemStack.setDisplayName(name);
		return itemStack;
	}

	@Override
	public AdapterItemStack buildAdapterItemStack(Material type, String name, List<String> lore) {
		AdapterItemStack itemStack = buildAdapterItemStack(type, name);
		itemStack.setLore(lore);
		return itemStack;
	}

	@Override
	public AdapterItemStack buildAdapterItemStack(Material type, int damage) {
		AdapterItemStack itemStack = buildAdapterItemStack(type);
		itemStack.setDamage(damage);
		return itemStack;
	}

	@Override
	public AdapterItemStack buildAdapterItemStack(Material type, String name, List<String> lore, int damage, int hide, boolean unbreakable, int customModelData) {
		AdapterItemStack itemStack = buildAdapterItemStack(type, name, lore);
		itemStack.setDamage(damage);
		itemStack.setHide(hide);
		itemStack.setCustomModelData(customModelData);
		itemStack.setUnbreakable(unbreakable);
		return itemStack;
	}

	@Override
	public boolean isEnableWeaponLimitation() {
		return enableWeaponLimitation;
	}

	@Override
	public void setEnableCompatibleHat(boolean enable) {
		this.enableCompatibleHat = enable;
	}

	@Override
	public void setEnableCompatibleChest(boolean enable) {
		this.enableCompatibleChest = enable;
	}

	@Override
	public void setEnableCompatibleLeg(boolean enable) {
		this.enableCompatibleLeg = enable;
	}

	@Override
	public void setEnableCompatibleBoot(boolean enable) {
		this.enableCompatibleBoot = enable;
	}

	@Override
	public boolean isEnableCompatibleHat() {
		return enableCompatibleHat;
	}

	@Override
	public boolean isEnableCompatibleOffHand() {
		return enableCompatibleOffHand;
	}

	@Override
	public boolean isEnableCompatibleChest() {
		return enableCompatibleChest;
	}

	@Override
	public boolean isEnableCompatibleLeg() {
		return enableCompatibleLeg;
	}

	@Override
	public boolean isEnableCompatibleBoot() {
		return enableCompatibleBoot;
	}

	@Override
	public boolean isShooter(Material type) {
		return shooterTypes.contains(type);
	}

	@Override
	public boolean isProjectiler(Material type) {
		return projectileTypes.contains(type);
	}

	@Override
	public EntityDamageEvent.DamageCause toBukkitDamageCause(AdapterDamageCause adapterDamageCause) {
		if (adapterDamageCause.getObject() instanceof EntityDamageEvent.DamageCause) {
			return (EntityDamageEvent.DamageCause) adapterDamageCause.getObject();
		}
		return null;
	}

	@Override
	public AdapterDamageCause toPxRpgDamageCause(EntityDamageEvent.DamageCause damageCause) {
		return new DamageCauseAdapter(damageCause);
	}

	@Override
	public ItemStack getDefaultOffHandWeapon() {
		return defaultOffHandWeapon;
	}

	@Override
	public void setDefaultOffHandWeapon(ItemStack defaultOffHandWeapon) {
		this.defaultOffHandWeapon = defaultOffHandWeapon;
	}

	@Override
	public void setEnableWeaponLimitation(boolean enable) {
		this.enableWeaponLimitation = enable;
	}

	@Override
	public ItemStack getDefaultHat() {
		return defaultHat;
	}

	@Override
	public ItemStack getDefaultChest() {
		return defaultChest;
	}

	@Override
	public ItemStack getDefaultLeg() {
		return defaultLeg;
	}

	@Override
	public ItemStack getDefaultBoot() {
		return defaultBoot;
	}

	@Override
	public void setDefaultHat(ItemStack defaultHat) {
		this.defaultHat = defaultHat;
	}

	@Override
	public void setDefaultChest(ItemStack defaultChest) {
		this.defaultChest = defaultChest;
	}

	@Override
	public void setDefaultLeg(ItemStack defaultLeg) {
		this.defaultLeg = defaultLeg;
	}

	@Override
	public void setDefaultBoot(ItemStack defaultBoot) {
		this.defaultBoot = defaultBoot;
	}

	@Override
	public AdapterItemStack getEmpty() {
		return EMPTY_ADAPTER_ITEM_STACK;
	}
}
