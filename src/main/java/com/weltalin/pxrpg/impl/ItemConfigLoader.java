/*
 * Loads item configs from YAML files under the "item" path into the API's item manager, and writes
 * example files for a fixed set of names. fromFile reads one file into at most one
 * DefaultItemConfig; it requires a "name" key and copies the string entries under "price".
 * fillExample writes the common keys first, then uses a switch case per example name to fill that
 * item's function sections. The static adapter must be set through init before getRegister,
 * fromFile, fillResetQualities or the logging helpers run, since each reaches the API through it.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;
import com.weltalin.pxrpg.api.item.prop.ItemConfig;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class ItemConfigLoader extends Loader {

	/**
	 * Shared by all loader instances and set once through init.
	 */
	private static MainControlAdapter mainAdapter;

	public static void init(MainControlAdapter mainControlAdapter) {
		// The first non-null adapter wins, and later calls leave it unchanged.
		if (mainAdapter == null)
			mainAdapter = mainControlAdapter;
	}

	public ItemConfigLoader() {}

	@Override
	protected YamlNotesWrite getYamlNotesWrite() {
		return YamlNotesWrite.itemDescriptions;
	}

	@Override
	public Register<ItemConfig> getRegister() {
		// The item manager is the register that loaded item configs go into.
		return mainAdapter.getApi().getItemManager();
	}

	private void setQualityWeight(Config config, String name, int weight) {
		// Builds the key from the quality name. For example, name "优秀" with weight 1 writes
		// function.reset.qualitys.优秀.weight = 1.
		config.set("function.reset.qualitys." + name + ".weight", weight);
	}

	@Override
	public boolean isLoadOver() {
		// Always reports loading as finished.
		return true;
	}

	private void fillResetQualities(Config config) {
		mainAdapter.getApi().getItemQualityManager();
		// The four example qualities are all written with the same weight of 1.
		setQualityWeight(config, "普通", 1);
		setQualityWeight(config, "劣质", 1);
		setQualityWeight(config, "稀有", 1);
		setQualityWeight(config, "优秀", 1);
	}

	@Override
	public void fillExample(String name, Config config) {
		// The common keys come first, so a name with no matching case below still gets them, plus
		// an empty introduce list.
		config.set("name", name);
		//可获得的经验
		config.set("price.exp", "0");
		//可获得的金币
		config.set("price.money", "1");
		//可获得的点券
		config.set("price.point", "0");

		config.set("template", "示例_道具模板");

		config.set("damage", 0);
		config.set("unbreakable", true);

		config.set("custom-model-data", 0);

		config.set("hide", 0b00111111);

		// Collects the description lines that each case adds; the list is written under introduce
		// after the switch.
		List<String> iniroduce = EmptyLists.newArrayList();

		String msg;
        String typeString;
        switch (name) {
            case "示例_无功能食品":
                typeString = "bread";
                config.set("type", typeString);

                msg = "只是一个吃的";
                iniroduce.add(msg);
                break;
            // The strengthening expressions are stored as text and depend on {next.level}. As the
            // level L grows, the success ratio 3/(L*L/10+3) falls, e.g. 3/13 ≈ 0.23 at level 10,
            // while the reduce ratio (1+L*L)/(12+L*L) rises, e.g. 101/112 ≈ 0.90 at level 10.
            case "示例_强化石":
                typeString = "coal";
                config.set("type", typeString);
                //开启强化功能
                config.set("function.streng.can", "true");

                //强化成功概率
                config.set("function.streng.success", "if(3 / ({next.level} * {next.level} / 10 + 3),>=,random(0,1){true,false})");

                //强化失败降级概率
                config.set("function.streng.reduce", "if((1 + {next.level} * {next.level}) / (12 + {next.level} * {next.level}),>=,random(0,1){true,false})");
                //失败降级值
                config.set("function.streng.reduce-level", "if({next.level},>=,10{20,1})");

                //强化失败装备碎裂
                config.set("function.streng.disappear", "if({next.level},>=,13{1,0})");

                msg = "可以强化装备";
                iniroduce.add(msg);
                break;
            case "示例_宝石摘除":
                typeString = "coal";
                config.set("type", typeString);

                // Writes five out-gem levels through the helpers further down.
                fillOutGemExample(config);

                msg = "摘除宝石用的";
                iniroduce.add(msg);
                break;
            case "示例_指令道具":
                typeString = "paper";
                config.set("type", typeString);

                //设置使用冷却时间,0为无冷却
                config.set("function.common.cooldown", 60);
                //设置使用该道具是否消耗该道具
                config.set("function.common.consume", true);
                //设置消耗数量
                config.set("function.common.consume-amount", 1);
                //设置使用等级
                config.set("function.common.use-level", 0);

                // The command section gets a sneak flag of false and two right-click click types,
                // stored as a list.
                List<String> types1 = EmptyLists.newArrayList();

                config.set("function.cmd.sneak", false);
                types1.add("RIGHT_CLICK_AIR");
                types1.add("RIGHT_CLICK_BLOCK");

                config.set("function.cmd.click-types", types1);

                List<String> cmds = EmptyLists.newArrayList();
                //op--OP执行,con--后台执行,player--玩家执行
                cmds.add("op:OP执行指令 %player_name%");
                cmds.add("con:后台执行指令 %player_name%");
                cmds.add("player:玩家执行指令 %player_name%");
                config.set("function.cmd.cmds", cmds);

                msg = "指令示例描述文本";
                iniroduce.add(msg);
                break;
            case "示例_鉴定道具":
                typeString = "paper";
                config.set("type", typeString);
                //开启鉴定功能
                config.set("function.appraisal.can", "true");
                //鉴定成功概率
                //此处仅简单的设为直接成功鉴定
                config.set("function.appraisal.success", "true");

                msg = "鉴定示例描述文本";
                iniroduce.add(msg);
                break;
            case "示例_解绑道具":
                // This example overwrites the name key set at the top, so its file carries a
                // display name different from the example name.
                name = "解绑符";
                config.set("name", name);
                typeString = "coal";
                config.set("type", typeString);
                //开启设置绑定功能
                config.set("function.set-bind.can", "true");
                //成功概率
                config.set("function.set-bind.success", "true");

                // The target bind type is written as text, and the second description line below
                // names the same value.
                config.set("function.set-bind.to-bind", "equip");

                msg = "解绑用的";
                iniroduce.add(msg);
                msg = "会将绑定类型改变成 equip(装备后绑定) ";
                iniroduce.add(msg);

                break;
            case "示例_强化券":
                typeString = "coal";
                config.set("type", typeString);

                //无冷却
                config.set("function.common.cooldown", 0);
                //使用后不消耗
                config.set("function.common.consume", false);
                //消耗的数量
                config.set("function.common.consume-amount", 0);

                //开启强化功能
                config.set("function.set-streng.can", "true");

                //强化成功概率
                config.set("function.set-streng.success", "true");
                //等级
                config.set("function.set-streng.level", "13");

                // Besides the set-streng keys, this example reuses the command section with a
                // single op-run command and the same two right-click types as the command example.
                List<String> types = EmptyLists.newArrayList();

                config.set("function.cmd.sneak", false);
                types.add("RIGHT_CLICK_AIR");
                types.add("RIGHT_CLICK_BLOCK");

                config.set("function.cmd.click-types", types);

                List<String> cmds1 = EmptyLists.newArrayList();
                //OP执行
                cmds1.add("op:pr w o SET_STRENG");
                config.set("function.cmd.cmds", cmds1);
                msg = "右键可打开强化界面,可直接强化至+13";
                iniroduce.add(msg);
                break;
            // Hole levels 1 to 5 each get a can flag and a success expression, with thresholds
            // falling from 1 to 0.2 in steps of 0.2.
            case "示例_开孔道具":
                typeString = "flint";
                config.set("type", typeString);
                //开启开孔功能
                config.set("function.open-hole.1.can", "true");
                //开孔成功概率
                config.set("function.open-hole.1.success", "if(random(0,1),<=,1,{true,false})");

                config.set("function.open-hole.2.can", "true");
                config.set("function.open-hole.2.success", "if(random(0,1),<=,0.8,{true,false})");

                config.set("function.open-hole.3.can", "true");
                config.set("function.open-hole.3.success", "if(random(0,1),<=,0.6,{true,false})");

                config.set("function.open-hole.4.can", "true");
                config.set("function.open-hole.4.success", "if(random(0,1),<=,0.4,{true,false})");

                config.set("function.open-hole.5.can", "true");
                config.set("function.open-hole.5.success", "if(random(0,1),<=,0.2,{true,false})");

                msg = "装备开孔用的";
                iniroduce.add(msg);
                break;
            case "示例_洗炼道具":
                typeString = "diamond";
                config.set("type", typeString);
                //开启洗炼功能
                config.set("function.reset.can", "true");
                //洗炼成功概率
                config.set("function.reset.success", "true");

                //是否保留强化等级
                config.set("function.reset.retain-streng", "true");
                //是否保留宝石
                config.set("function.reset.retain-gem", "true");
                //是否保留孔数量
                config.set("function.reset.retain-hole", "true");
                //是否保留品质
                config.set("function.reset.retain-quality", "false");
                // Adds equal weights for four qualities under function.reset.qualitys.
                fillResetQualities(config);

                msg = "洗炼装备用的";
                iniroduce.add(msg);
                break;

        }

        // Written after the switch, so every example, including an unmatched name, gets an
        // introduce list.
        config.set("introduce", iniroduce);
	}

	private void setOutGem(Config config, String level, String can, String success, String disappear) {
		// Each level gets can, success and disappear keys. For example, level "2" writes
		// function.out-gem.2.can, function.out-gem.2.success and function.out-gem.2.disappear.
		config.set("function.out-gem." + level + ".can", can);
		config.set("function.out-gem." + level + ".success", success);
		config.set("function.out-gem." + level + ".disappear", disappear);
	}

	private void fillOutGemExample(Config config) {
		// Level 1 always succeeds, and levels 2 to 5 use thresholds of 0.75, 0.5, 0.25 and 0.1.
		// Every level sets disappear to "true".
		setOutGem(config, "1", "true", "true", "true");
		setOutGem(config, "2", "true", "if(random(0,1),<=,0.75{true,false})", "true");
		setOutGem(config, "3", "true", "if(random(0,1),<=,0.5{true,false})", "true");
		setOutGem(config, "4", "true", "if(random(0,1),<=,0.25{true,false})", "true");
		setOutGem(config, "5", "true", "if(random(0,1),<=,0.1{true,false})", "true");
	}

	@Override
	public List<String> getExampleNames() {
		// Nine names, each matching exactly one case in fillExample.
		List<String> list = EmptyLists.newArrayList();
		list.add("示例_无功能食品");
		list.add("示例_强化石");
		list.add("示例_宝石摘除");
		list.add("示例_指令道具");
		list.add("示例_鉴定道具");
		list.add("示例_洗炼道具");
		list.add("示例_强化券");
		list.add("示例_开孔道具");
		list.add("示例_解绑道具");
		return list;
	}

	protected void logWarn(String msg, String... args) {
		mainAdapter.getApi().getLogger().warn(msg, args);
	}

	protected boolean checkConfigContains(Config config, String path, String msg, boolean tip, String... args) {
		// Returns true when the path exists. Otherwise it logs the message and returns tip, so the
		// caller decides whether a missing key is fatal (false) or only a warning (true).
		if (!config.contains(path)) {
			logWarn(msg, args);
			return tip;
		}
		return true;
	}

	@Override
	public List<ItemConfig> fromFile(File file) {
		List<ItemConfig> list = EmptyLists.newArrayList();
		Config config = mainAdapter.getApi().getConfigManager().createConfig(file);
		// A null file name means the file is not treated as a config, and an empty list comes
		// back.
		String type = getFileName(file);
		if (type == null) {
			mainAdapter.getApi().getLogger().debug("The file is not a valid configuration file, skip it [{0}]", "config", file.getPath());
			return list;
		}
		// 配置文件的基础信息检测
		if (!checkConfigContains(config, "name", "Item name can not be empty, please check, path is [{0}]", false, file.getPath())) {
			// A missing name key is fatal here because tip is false, so the file yields no config.
			return list;
		}
		// Built through the overridable factory so a subclass can supply its own config type. The
		// file name becomes the config's id.
		ItemConfig pca = createItemConfig();
		pca.setId(type);
		pca.setConfig(config);
		pca.setName(config.getString("name"));
		pca.setTemplate(config.getString("template"));

		if (config.isConfig("price")) {
			Config c = config.getConfig("price");
			for (String key : c.getKeys(false)) {
				// Only text values are kept as price entries; numbers or nested sections are
				// logged at debug level and skipped. This is why the example writes its price
				// values as the strings "0" and "1".
				if (c.isString(key)) {
					pca.setAddPoint(key, c.getString(key));
				} else {
					mainAdapter.getApi().getLogger().debug("The extra value of an item can only be text [{0}] -> [{1}]", "config", file.getPath(), "price." + key);
				}
			}
		}

		// The returned list holds at most one config per file.
		list.add(pca);
		return list;
	}

	protected ItemConfig createItemConfig() {
		return new DefaultItemConfig();
	}

	public String getItemId(ItemConfig o) {
		return o.getId();
	}

	@Override
	public String getPath() {
		return "item";
	}

	@Override
	public String getType() {
		return "item-config-loader";
	}

	@Override
	public String getId(Object o) {
		// Casts its argument, so any object that is not an ItemConfig throws ClassCastException.
		return getItemId((ItemConfig) o);
	}

}
