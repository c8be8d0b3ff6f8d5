/*
 * Represents an equippable item whose state is read from and written to a MetaCompound, and which
 * keeps required classes and level, hole count, socketed gems, strengthen level and several flags.
 * Strengthen bonuses are built on demand per level by updateStrengData and cached, and
 * getStrengAttribute reads from that cache. recalculationValue combines base, gem and strengthen
 * attribute totals into add-point values through configured formulas. Most operations reach the
 * API through the static adapter, so setMainControlAdapter must run before fromMetaCompound,
 * updateStrengData, recalculationValue or any change to the required classes.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeConfig;
import com.weltalin.pxrpg.api.attribute.AttributeConfigManager;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.equip.EquipManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainer;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeManager;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.api.util.TextReplacerAttribute;
import com.weltalin.pxrpg.api.util.TextReplacerItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EquipItem extends AttributeItemImpl implements EquipInter {
	/**
	 * Stored keys shared by toMetaCompound and fromMetaCompound; renaming one stops existing saved
	 * items from loading that field.
	 */
	public static final String needLevelKey = "needLevel";
	public static final String needClassKey = "needClass";
	public static final String holeKey = "hole";
	public static final String isAppraisalKey = "isAppraisal";
	public static final String canResetKey = "canReset";
	public static final String strengLevelKey = "strengLevel";
	public static final String canOpenHoleKey = "canOpenHole";
	public static final String canStrengKey = "canStreng";
	public static final String gemsKey = "gems";
	public static final String equipTypeKey = "equipType";
	public static final String attributeContainerKey = "attributeContainer";
	public static final String notAppraisalTemplateKey = "template-not-appraisal";

	private int needLevel;
	/**
	 * Class type keys; every add or remove that changes the set also rebuilds allNeedClassString.
	 */
	private final Set<String> needClasses;
	private int hole;
	private boolean appraisal;
	private String notAppraisalTemplate;
	private int strengLevel;
	private boolean canOpenHole;
	private boolean canStreng;
	private boolean canReset;
	private final List<GemInter> gems = EmptyLists.newArrayList();
	private EquipType equipType;
	/**
	 * Strengthen attribute groups cached by strengthen level, filled lazily by getStrengAttribute
	 * through updateStrengData.
	 */
	private final Map<Integer, AttributeGroup> strengAttributes;

	private static MainControlAdapter adapter;

	/**
	 * Only the first non-null adapter is kept; later calls are ignored.
	 */
	public static void setMainControlAdapter(MainControlAdapter mainControlAdapter) {
		if (adapter == null) {
			EquipItem.adapter = mainControlAdapter;
		}
	}

	public EquipItem() {
		this(null);
	}

	public EquipItem(AdapterItemStack itemStack) {
		super(itemStack);
		this.needClasses = EmptyLists.newEmptyHashSet();
		this.strengAttributes = EmptyLists.newHashMap();
	}

	@Override
	public int getStrengLevel() {
		return this.strengLevel;
	}

	@Override
	public void setStrengLevel(int level) {
		this.strengLevel = level;
	}

	/**
	 * Builds the bonus group for one strengthen level: each attribute whose config is affected by
	 * strengthening, in groups enabled by "item.attribute.<key>.streng-enable", is cloned with its
	 * min and max passed through the strengthen formula, with {streng.level} and {streng.value}
	 * replaced.
	 */
	@Override
	public void updateStrengData(int level) {
		PxRpgAPI api = adapter.getApi();
		AttributeGroup attributeGroup = api.getUtil().spawnAttributeGroup();
		// The group is cached before the canStreng check, so a non-strengthenable item still gets
		// an empty group and later lookups for this level skip the rebuild.
		this.strengAttributes.put(level, attributeGroup);
		if (!this.canStreng()) {
			return;
		}
		Config config = api.getConfigManager().getMainConfig();
		TextReplacerItem tri = new TextReplacerItem(this);
		tri.setReplace("{streng.level}", level);
		for (String key : this.getAttributeGroupKeys()) {
			if (!config.getBoolean("item.attribute." + key + ".streng-enable", false)) {
				continue;
			}
			AttributeGroup group = this.getAttributeGroup(key);
			for (Attribute attribute : group.getAttributes()) {
				AttributeConfig ac = attribute.getAttributeConfig();
				if (ac == null || !ac.isAffectedByStreng()) {
					continue;
				}
				// The clone's ranges collapse to the computed values: minMin, maxMin and min all
				// take min, and minMax, maxMax and max all take max, so the bonus is a fixed value
				// rather than a range to roll.
				Attribute clone = attribute.clone();
				tri.setReplace("{streng.value}", attribute.getMin());
				double min = tri.calculated(ac.getFormulaStreng());
				tri.setReplace("{streng.value}", attribute.getMax());
				double max = tri.calculated(ac.getFormulaStreng());
				clone.setMin(min);
				clone.setMinMin(min);
				clone.setMaxMin(min);
				clone.setMax(max);
				clone.setMinMax(max);
				clone.setMaxMax(max);
				attributeGroup.addAttribute(clone);
			}
		}
	}

	@Override
	public EquipType getEquipType() {
		return this.equipType;
	}

	@Override
	public void setEquipType(EquipType equipType) {
		this.equipType = equipType;
	}

	@Override
	public void setHole(int number) {
		this.hole = number;
	}

	@Override
	public int getHole() {
		return this.hole;
	}

	/**
	 * Requires an equip type, because getEquipType().getType() is called unguarded;
	 * fromMetaCompound always sets one.
	 */
	@Override
	public MetaCompound toMetaCompound() {
		MetaCompound mc = super.toMetaCompound();
		MetaList classes = new MetaListImpl();
		// Marks the compound as an equip item for readers of the "itemType" field.
		mc.set("itemType", "equip");
		for (String c : this.needClasses) {
			classes.add(c);
		}
		mc.set(needLevelKey, this.getNeedLevel());
		mc.set(needClassKey, classes);
		mc.set(holeKey, this.getHole());
		mc.set(strengLevelKey, this.getStrengLevel());
		mc.set(equipTypeKey, this.getEquipType().getType());
		mc.set(canStrengKey, this.canStreng());
		mc.set(canOpenHoleKey, this.canOpenHole());
		mc.set(isAppraisalKey, this.isAppraisal());
		mc.set(notAppraisalTemplateKey, this.getNotAppraisalTemplate());
		mc.set(canResetKey, this.canReset());
		MetaList gemList = new MetaListImpl();
		for (GemInter gem : this.gems) {
			gemList.add(gem.toMetaCompound());
		}
		mc.set(gemsKey, gemList);
		return mc;
	}

	/**
	 * Fields missing or of the wrong kind are logged and left unchanged, except the equip type,
	 * which falls back to the manager's default, and the gem list, which is always cleared first.
	 */
	@Override
	public void fromMetaCompound(MetaCompound mc) {
		super.fromMetaCompound(mc);
		EquipManager em = adapter.getApi().getEquipManager();
		// The registered equip config is looked up by the id that super.fromMetaCompound has just
		// read, so that call must come first.
		if (em.isRegistered(this.getId())) {
			this.setConfig(em.getRegister(this.getId()));
		} else {
			adapter.getApi().getLogger().warn("装备配置 [{0}] 未找到,将可能无法进行相关操作",
					this.getId());
		}
		if (mc.contains(notAppraisalTemplateKey) && mc.isString(notAppraisalTemplateKey)) {
			this.setNotAppraisalTemplate(mc.getString(notAppraisalTemplateKey));
		} else {
			logParseError(notAppraisalTemplateKey);
		}
		EquipTypeManager etm = adapter.getApi().getEquipTypeManager();
		// Starts from the default type, so an unregistered or missing type string still leaves a
		// non-null equip type.
		EquipType resolvedType = etm.getDefault();
		if (mc.isString(equipTypeKey)) {
			String equipTypeString = mc.getString(equipTypeKey);
			if (etm.isRegistered(equipTypeString)) {
				resolvedType = etm.getRegister(equipTypeString);
			} else {
				adapter.getApi().getLogger().warn("Equipment type not found :[{0}] replaced by [none]",
						equipTypeString);
			}
		} else {
			logParseError(equipTypeKey);
			adapter.getApi().getLogger().warn("Equipment type not found, replaced with [none]");
		}
		this.setEquipType(resolvedType);
		if (mc.contains(holeKey)) {
			this.setHole(mc.getInt(holeKey));
		} else {
			logParseError(holeKey);
		}
		if (mc.contains(needLevelKey)) {
			this.setNeedLevel(mc.getInt(needLevelKey));
		} else {
			logParseError(needLevelKey);
		}
		// Accepts either a single primitive class or a list; non-primitive list entries are
		// skipped without logging.
		if (mc.contains(needClassKey)) {
			MetaBase mb = mc.get(needClassKey);
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				String classStr = mp.getString();
				this.addNeedClass(classStr);
			} else if (mb instanceof MetaList) {
				List<MetaBase> list = ((MetaList) mb).getList();
				for (MetaBase metaBase : list) {
					if (metaBase instanceof MetaPrimitive) {
						String string = ((MetaPrimitive) metaBase).getString();
						this.addNeedClass(string);
					}
				}
			} else {
				logParseError(needClassKey);
			}
		}
		if (mc.contains(strengLevelKey)) {
			MetaBase mb = mc.get(strengLevelKey);
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				this.setStrengLevel(mp.getInt());
			} else {
				logParseError(strengLevelKey);
			}
		}
		if (mc.contains(canStrengKey)) {
			MetaBase mb = mc.get(canStrengKey);
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				this.setCanStreng(mp.getBoolean());
			} else {
				logParseError(canStrengKey);
			}
		}
		if (mc.contains(canOpenHoleKey)) {
			MetaBase mb = mc.get(canOpenHoleKey);
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				this.setCanOpenHole(mp.getBoolean());
			} else {
				logParseError(canOpenHoleKey);
			}
		}
		if (mc.contains(isAppraisalKey)) {
			MetaBase mb = mc.get(isAppraisalKey);
			if (mb instanceof MetaPrimitive) {
				MetaPrimitive mp = (MetaPrimitive) mb;
				this.setAppraisal(mp.getBoolean());
			} else {
				logParseError(isAppraisalKey);
			}
		}
		// Cleared so that reloading an item does not duplicate its gems.
		this.gems.clear();
		if (mc.contains(gemsKey)) {
			MetaBase mb = mc.get(gemsKey);
			if (mb instanceof MetaList) {
				MetaList metaList = (MetaList) mb;
				for (MetaBase gemMeta : metaList.getList()) {
					if (gemMeta instanceof MetaCompound) {
						// Each gem compound becomes a new GemItem that reads its own fields.
						GemItem gemItem = new GemItem(null);
						gemItem.fromMetaCompound((MetaCompound) gemMeta);
						this.gems.add(gemItem);
					}
				}
			} else {
				logParseError(gemsKey);
			}
		}
		// Unlike most fields here, this one is checked by value kind alone, not by presence first.
		if (mc.isBoolean(canResetKey)) {
			this.setCanReset(mc.getBoolean(canResetKey));
		} else {
			logParseError(canResetKey);
		}
	}

	/**
	 * Adds each socketed gem's total for the same id, percentage flag, min/max choice and level to
	 * the item's own total.
	 */
	@Override
	public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
		double max = super.getAttributeTotal(id, percentage, isMin, level);
		for (GemInter gem : this.gems) {
			max += gem.getAttributeTotal(id, percentage, isMin, level);
		}
		return max;
	}

	@Override
	public int getNeedLevel() {
		return this.needLevel;
	}

	@Override
	public void setNeedLevel(int level) {
		this.needLevel = level;
	}

	/**
	 * Returns the class registered for the first element the set iterator yields, or null when the
	 * set is empty or that key is unregistered.
	 */
	@Override
	public Classes getNeedClass() {
		if (this.needClasses.isEmpty())
			return null;
		String className = this.needClasses.iterator().next();
		if (!adapter.getApi().getClassesManager().isRegistered(className))
			return null;
		return adapter.getApi().getClassesManager().getRegister(className);
	}

	@Override
	public void setClasses(Classes classes) {
		this.addNeedClass(classes.getType());
	}

	@Override
	public boolean hasNeedClass(String classes) {
		return this.needClasses.contains(classes);
	}

	/**
	 * Joins the display names of registered classes with commas, skipping unregistered keys; with
	 * keys A (display "Mage") and B (unregistered), the result is "Mage".
	 */
	private void refreshAllNeedClassString() {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		ClassesManager cm = adapter.getApi().getClassesManager();
		for (String classKey : this.needClasses) {
			if (!cm.isRegistered(classKey)) {
				continue;
			}
			if (i++ != 0) {
				sb.append(",");
			}
			sb.append(cm.getRegister(classKey).getDisplay());
		}
		this.allNeedClassString = sb.toString();
	}

	/**
	 * Null until a required class is first added.
	 */
	private String allNeedClassString;

	@Override
	public boolean addNeedClass(String classes) {
		if (this.needClasses.contains(classes)) {
			return true;
		}
		if (this.needClasses.add(classes)) {
			this.refreshAllNeedClassString();
			return true;
		}
		return false;
	}

	@Override
	public boolean addNeedClass(List<String> classes) {
		for (String classItem : classes) {
			this.addNeedClass(classItem);
		}
		return true;
	}

	@Override
	public boolean removeNeedClass(String classes) {
		if (this.needClasses.remove(classes)) {
			this.refreshAllNeedClassString();
			return true;
		}
		return false;
	}

	@Override
	public List<String> getNeedClassList() {
		// Returns a snapshot, so callers cannot change needClasses through it.
		return EmptyLists.copyArrayListSnapshot(this.needClasses);
	}

	@Override
	public String getAllNeedClassString() {
		return this.allNeedClassString;
	}

	/**
	 * Refuses when every hole is already filled: with hole 2 and 2 gems, 2 <= 2 fails; with 1 gem,
	 * the gem's own check decides.
	 */
	@Override
	public boolean isCanSetEquip(AdapterPlayer ap, GemInter gi) {
		if (this.getHole() <= this.getGemNumber()) {
			if (ap != null) {
				ap.sendMessage("该装备的孔数不足");
			}
			return false;
		}
		return gi.isCanSetEquip(ap, this);
	}

	@Override
	public GemInter getGem(int index) {
		if (this.gems.size() > index) {
			return this.gems.get(index);
		} else {
			return null;
		}
	}

	@Override
	public GemInter removeGem(int index) {
		return this.gems.remove(index);
	}

	@Override
	public void addGem(GemInter gi) {
		this.gems.add(gi);
	}

	@Override
	public int getGemNumber() {
		return this.gems.size();
	}

	@Override
	public boolean canStreng() {
		return this.canStreng;
	}

	@Override
	public void setCanStreng(boolean can) {
		this.canStreng = can;
	}

	/**
	 * Level 0 always yields 0 without touching the cache; other levels are built once, then summed
	 * from the cached group with level 0.
	 */
	@Override
	public double getStrengAttribute(String id, boolean percentage, boolean isMin, int level) {
		if (level == 0) {
			return 0;
		}
		if (!this.strengAttributes.containsKey(level)) {
			this.updateStrengData(level);
		}
		return this.strengAttributes.get(level).getAttributeTotal(id, percentage, isMin, 0);
	}

	@Override
	public boolean isAppraisal() {
		return this.appraisal;
	}

	@Override
	public void setAppraisal(boolean appraisal) {
		this.appraisal = appraisal;
	}

	@Override
	public void setCanOpenHole(boolean can) {
		this.canOpenHole = can;
	}

	@Override
	public boolean canOpenHole() {
		return this.canOpenHole;
	}

	@Override
	public String getNotAppraisalTemplate() {
		return this.notAppraisalTemplate;
	}

	@Override
	public void setNotAppraisalTemplate(String template) {
		this.notAppraisalTemplate = template;
	}

	@Override
	public Set<Integer> getCanEquipSlots(EquipContainer equipable) {
		Set<Integer> slots = EmptyLists.newEmptyHashSet();
		EquipType equipType = this.getEquipType();
		if (!equipType.isEquipTypeSub()) {
			return slots;
		}
		EquipTypeSub sub = (EquipTypeSub) equipType;
		return sub.getEquipContainerSlots(equipable.getEquipContainerConfig().getManager().getType(),
				equipable.getType());
	}

	@Override
	public boolean canEquip(AdapterPlayer player) {
		if (this.getItemStack().isModelItem()) {
			player.sendMessage("模型物品是无效的");
			return false;
		}
		if (!this.isAppraisal()) {
			player.sendMessage("装备未鉴定");
			return false;
		}
		EquipType equipType = this.getEquipType();
		if (!equipType.isEquipTypeSub()) {
			player.sendMessage("装备类型错误,请联系管理员");
			return false;
		}
		EquipTypeSub sub = (EquipTypeSub) equipType;
		PlayerData playerData = player.getPlayerData();
		PlayerEquip playerEquip = playerData.getEquip();
		// Lists every rejected type, comma-joined, in the message.
		if (sub.hasRejection() && sub.hasRejection(playerEquip)) {
			Set<String> rejection = sub.getRejection();
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (String rej : rejection) {
				if (i++ != 0) {
					sb.append(",");
				}
				sb.append(rej);
			}
			player.sendMessage("欲穿戴该装备请先卸下 {0} 类型的装备", sb.toString());
			return false;
		}
		List<String> needClassList = this.getNeedClassList();
		// An item with no required classes matches any class, so only the level comparison
		// applies.
		boolean classMatches = needClassList.isEmpty() || playerData.hasPlayerClassWithParent(needClassList);
		if ((classMatches && playerData.getMaxClassLevel(needClassList) >= this.getNeedLevel())
				|| player.hasPermission("pxrpg.equip.ignoredemand")) {
			return true;
		}
		// Names the classes when the display string is non-empty, otherwise reports only the
		// required level.
		String allNeedClassString = this.getAllNeedClassString();
		if (allNeedClassString != null && allNeedClassString.length() != 0) {
			player.sendMessage("该装备只适合等级满足 [{0}] 的 [{1}] 职业穿戴", this.getNeedLevel(), allNeedClassString);
		} else {
			player.sendMessage("等级不足 [{0}] , 无法穿戴", this.getNeedLevel());
		}
		return false;
	}

	@Override
	public boolean canReset() {
		return this.canReset;
	}

	@Override
	public void setCanReset(boolean reset) {
		this.canReset = reset;
	}

	@Override
	public void recalculationValue() {
		this.clearAddPointMap();
		TextReplacerItem tri = new TextReplacerItem(this);
		if (this.getConfig() == null) {
			return;
		}
		for (String key : this.getConfig().getAddPointKeys()) {
			double total = 0;
			AttributeConfigManager am = adapter.getApi().getAttributeManager();
			Collection<String> keys = am.getKeys();
			for (String attId : keys) {
				AttributeConfig attributeConfig = am.getRegister(attId);
				if (attributeConfig == null || !attributeConfig.hasAddPoint(key)) {
					continue;
				}
				// One flat and one percentage attribute are built so that the add-point formula is
				// evaluated once for each value kind.
				Attribute attributeValue = new AttributeImpl();
				attributeValue.setAttributeConfig(attributeConfig);
				attributeValue.setId(attId);
				Attribute attributeSign = new AttributeImpl();
				attributeSign.setAttributeConfig(attributeConfig);
				attributeSign.setId(attId);
				attributeSign.setPercentage(true);

				String formula = attributeConfig.getAddPoint(key);
				double min = this.getAttributeTotal(attId, false, true, this.getLevel());
				double max = this.getAttributeTotal(attId, false, false, this.getLevel());
				// The strengthen bonus counts only when strengthening is allowed and the level is
				// positive, matching the level-0 shortcut in getStrengAttribute.
				if (this.canStreng() && this.getStrengLevel() > 0) {
					min += this.getStrengAttribute(attId, false, true, this.getStrengLevel());
					max += this.getStrengAttribute(attId, false, false, this.getStrengLevel());
				}
				attributeValue.setMin(min);
				attributeValue.setMax(max);

				double minSign = this.getAttributeTotal(attId, true, true, this.getLevel());
				double maxSign = this.getAttributeTotal(attId, true, false, this.getLevel());
				if (this.canStreng() && this.getStrengLevel() > 0) {
					minSign += this.getStrengAttribute(attId, true, true, this.getStrengLevel());
					maxSign += this.getStrengAttribute(attId, true, false, this.getStrengLevel());
				}
				attributeSign.setMin(minSign);
				attributeSign.setMax(maxSign);

				TextReplacerAttribute tra = new TextReplacerAttribute(attributeValue);
				TextReplacerAttribute traSign = new TextReplacerAttribute(attributeSign);

				// Both evaluations are added to the running total; if the flat pass gives 4 and
				// the percentage pass gives 1, this attribute adds 5.
				double calculated = tra.calculated(formula);
				total += calculated;
				calculated = traSign.calculated(formula);
				total += calculated;
			}
			// The item config's own formula for this key turns the summed total, given as
			// {equip.attribute.price}, into the stored add point.
			String pointFormula = this.getConfig().getAddPoint(key);
			tri.setReplace("{equip.attribute.price}", total);
			this.setAddPoint(key, tri.calculated(pointFormula));
		}
	}
}
