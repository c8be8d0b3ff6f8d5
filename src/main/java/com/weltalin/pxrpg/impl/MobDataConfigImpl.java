/*
 * Holds one mob type's settings (its config section, drop bags and health formula) and turns them
 * into a fresh MobData for a given mob in spawnMobData. That method reads the "attribute" section,
 * looks each group type and group id up through the attribute group type manager, builds a group
 * with "{level}" set to the mob's level, then adds the drops spawned for each bag and, when a
 * formula is present, sets the mob's maximum and current health. The static adapter and the config
 * must both be set before spawnMobData, since it dereferences both.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupConfig;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.mob.DropBag;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerBasicFormula;

import java.util.List;

/**
 * {@link MobDataConfig}的实现
 *
 */
public class MobDataConfigImpl implements MobDataConfig {

	private static MainControlAdapter mainAdapter;

	public static void setMainAdapter(MainControlAdapter iMainControlAdapter) {
		// First non-null adapter wins; later calls are ignored.
		if (mainAdapter == null) {
			mainAdapter = iMainControlAdapter;
		}

	}

	private String mobType;

	@Override
	public String getType() {
		return mobType;
	}

	@Override
	public void setType(String type) {
		mobType = type;
	}

	/**
	 * Bags keep insertion order and duplicates are allowed; each bag is spawned separately.
	 */
	private final List<DropBag> drops = EmptyLists.newArrayList();

	@Override
	public void addDrops(DropBag drops) {
		this.drops.add(drops);

	}

	private String healthFormula;

	@Override
	public void setHealthFormula(String formula) {
		healthFormula = formula;
	}

	@Override
	public String getHealthFormula() {
		return healthFormula;
	}

	/**
	 * 获取怪物数据生成一个怪物数据,但不注册到全局,返回的怪物数据需要手动交给管理器管理
	 *
	 */
	@Override
	public MobData spawnMobData(AdapterMob mob) {
		MobData md = new MobDataImpl();
		PxRpgAPI mainControl = mainAdapter.getApi();
		AttributeGroupTypeManager mam = mainControl.getAttributeGroupTypeManager();
		com.weltalin.pxrpg.api.Logger logger = mainControl.getLogger();
		// 生成属性
		if (!getConfig().isConfig("attribute")) {
			logger.debug(
					"Monster attribute does not exist, no attribute will be generated during generation,path: [{0}]" + " -> [{1}]",
					"mob-info", getConfig().getFile().getPath(), getType());
		} else {
			Config attritbues = getConfig().getConfig("attribute");
			// Each key is a group type and its value a group id, e.g. "basic: 基础属性示例_怪物".
			// Unregistered types or ids are logged and skipped, not fatal.
			for (String groupType : attritbues.getKeys(false)) {
				if (!mam.isRegistered(groupType)) {
					logger.debug(
							"Property group type [{0}] is not registered, property will not be generated, path: [{1}]"
									+ " -> [{2}]",
							"mob-info", groupType, getConfig().getFile().getPath(), getType());
					continue;
				}
				AttributeGroupType agt = mam.getRegister(groupType);
				String groupID = attritbues.getString(groupType);
				if (!agt.isRegistered(groupID)) {
					logger.debug(
							"Property Group [{1}] under type [{0}] not found, property will not be generated, path: "
									+ "[{2}] -> [{3}]",
							"mob-info", groupType, groupID, getConfig().getFile().getPath(), getType());
					continue;
				}
				AttributeGroupConfig agc = agt.getRegister(groupID);
				// 生成属性组
				AttributeGroup ag = mainAdapter.getApi().getUtil().spawnAttributeGroup();
				// A new replacer per group, so each group is built with only the {level}
				// replacement.
				TextReplacer textReplacer = new TextReplacer();
				textReplacer.setReplace("{level}", mob.getLevel());
				//生成
				ag.addAttribute(agc.spawnAttributes(textReplacer, mob.getLevel()));
				// Section keys are distinct, so each group type receives one group.
				md.setAttributeGroup(groupType, ag);
			}
		}
		// 生成掉落
		for (DropBag dropBag : drops) {
			// Drops are spawned by the bag's type through the drop bag manager, and each bag's
			// results are appended to the same MobData.
			List<DropExecutor> list = mainControl.getDropBagManager().spawnDrops(dropBag.getType(), mob);
			md.addAllDropInfo(list);
		}

		// 生成血量
		if (getHealthFormula() != null && getHealthFormula().trim().length() > 0) {
			// Built after attributes and drops are set, so the MobData passed in already holds the
			// generated groups.
			TextReplacerBasicFormula textReplacerBasicFormula = new TextReplacerBasicFormula(mob.getLevel(), md);
			// For a level of 5, {level} in the formula is replaced by 5 before calculated
			// evaluates it.
			textReplacerBasicFormula.setReplace("{level}", mob.getLevel());
			textReplacerBasicFormula.setDebug(true);
			double calculated = textReplacerBasicFormula.calculated(getHealthFormula());
			// Maximum and current health get the same value, so the mob starts at full health.
			mob.setMaxHealth(calculated);
			mob.setHealth(calculated);
		}

		return md;

	}

	private Config config;

	@Override
	public Config getConfig() {
		return config;
	}

	@Override
	public void setConfig(Config config) {
		this.config = config;
	}

	@Override
	public String toString() {
		return "MobDataConfig [type=" + mobType + ", drops=" + drops + "]";
	}

	@Override
	public boolean hasConfig() {
		// False until setConfig is called with a non-null config.
		return getConfig() != null;
	}

}
