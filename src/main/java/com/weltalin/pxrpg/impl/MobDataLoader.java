/*
 * Reads mob data files under "data" into MobDataConfig objects for the mob data manager's
 * register. fromFile treats each top-level key of a file as one entry, which may name several mob
 * types separated by commas, logs attribute groups and drop bags it cannot find, and builds one
 * config per type sharing that entry's section, drop bags and "health" formula. getId maps a
 * loaded config to its type, which serves as its id in the register.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupType;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupTypeManager;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.mob.DropBag;
import com.weltalin.pxrpg.api.mob.DropBagManager;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

/**
 * Mob数据加载器
 * 
 */
public class MobDataLoader extends Loader {

	public static final String DEFAULT_ID = "default";

	private final MainControlAdapter mainAdapter;

	private final List<String> exampleNames;

	public MobDataLoader(MainControlAdapter iMainControlAdapter) {
		mainAdapter = iMainControlAdapter;
		exampleNames = EmptyLists.newArrayList();
		// Gives the single example name "example_data".
		exampleNames.add("example_" + getPath());
	}

	@Override
	public String getPath() {
		return "data";
	}

	@Override
	public Register<MobDataConfig> getRegister() {
		return mainAdapter.getApi().getMobDataManager();
	}

	@Override
	public void fillExample(String name, Config config) {
		// The example entry refers to drop bag "default" and to two attribute groups under types
		// basic and add; ids that are not registered are only logged and skipped at load and spawn
		// time.
		List<String> drops = EmptyLists.newArrayList();
		drops.add("default");
		config.set("default.drops", drops);
		config.set("default.attribute.basic", "基础属性示例_怪物");
		config.set("default.attribute.add", "随机属性示例_怪物");
	}

	public MobDataConfig newMobDataConfig() {
		return new MobDataConfigImpl();
	}

	@Override
	public List<String> getExampleNames() {
		return exampleNames;
	}

	@Override
	public List<MobDataConfig> fromFile(File file) {
		List<MobDataConfig> mdcs = EmptyLists.newArrayList();
		PxRpgAPI mainControl = mainAdapter.getApi();
		Config config = mainControl.getConfigManager().createConfig(file);
		AttributeGroupTypeManager mam = mainControl.getAttributeGroupTypeManager();
		DropBagManager dbm = mainControl.getDropBagManager();
		// Only the top-level keys are entries; nested keys belong to each entry's section.
		for (String key : config.getKeys(false)) {
			Config lConfig = config.getConfig(key);
			com.weltalin.pxrpg.api.Logger logger = mainControl.getLogger();
			// 检查属性
			if (!config.isConfig(key + ".attribute")) {
				logger.debug(
						"Monster attribute does not exist, no attribute will be generated during generation,path: "
								+ "[{0}] -> [{1}]",
						"mob-info", config.getFile().getPath(), key);
			} else {
				Config attritbues = config.getConfig(key + ".attribute");
				for (String groupType : attritbues.getKeys(false)) {
					if (!mam.isRegistered(groupType)) {
						logger.debug(
								"Property group type [{0}] is not registered, property will not be generated, "
										+ "path: [{1}] -> [{2}]",
								"mob-info", groupType, config.getFile().getPath(), key);
						continue;
					}
					AttributeGroupType agt = mam.getRegister(groupType);
					String groupID = attritbues.getString(groupType);
					if (!agt.isRegistered(groupID)) {
						logger.debug(
								"Property Group [{1}] under type [{0}] not found, property will not be generated, "
										+ "path: [{2}] -> [{3}]",
								"mob-info", groupType, groupID, config.getFile().getPath(), key);
						continue;
					}
				}
			}
			// A key such as "zombie,skeleton" yields two configs with the same section, drops and
			// formula.
			for (String type : mainControl.getUtil().split(key, ",")) {
				MobDataConfig mdc = newMobDataConfig();
				mdc.setType(type);
				// Each type gets the same section object, not a copy.
				mdc.setConfig(lConfig);
				for (String drop : lConfig.getStringList("drops")) {
					// A missing drop bag is logged and skipped; the other bags are still added.
					if (!dbm.haveDropBag(drop)) {
						logger.debug("Monster drop bag not found, please check: [{0}] -> [{1}] -> [{2}]", "config",
								file.getPath(), key, drop);
						continue;
					}
					DropBag db = dbm.getDropBag(drop);
					mdc.addDrops(db);
				}
				// No "health" key gives a null formula, which spawnMobData treats as leaving
				// health unchanged.
				mdc.setHealthFormula(lConfig.getString("health", null));
				mdcs.add(mdc);
			}
		}
		return mdcs;
	}

	public String getMobDataType(MobDataConfig obj) {
		return obj.getType();
	}

	@Override
	public String getType() {
		return "mob-data-manager";
	}

	@Override
	public String getId(Object o) {
		// An object that is not a MobDataConfig throws ClassCastException.
		return getMobDataType((MobDataConfig) o);
	}

}
