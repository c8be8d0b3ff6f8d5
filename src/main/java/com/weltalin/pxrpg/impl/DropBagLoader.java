/*
 * Loads drop bags from configuration files under the "drops" path and hands them to the API's drop
 * bag manager as their registry. fromFile turns each list-valued top-level key of a file into one
 * DropBag, and getId returns that key as the bag's registry id. fillExample writes a sample bag
 * under "default" for the one example file name.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Loader;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.mob.DropBag;
import com.weltalin.pxrpg.api.register.Register;

import java.io.File;
import java.util.List;

public class DropBagLoader extends Loader {
	public static final String DEFAULT_NAME = "default";
	private final List<String> exampleNames;
	private MainControlAdapter controlAdapter;

	public DropBagLoader(MainControlAdapter controlAdapter) {
		this.controlAdapter = controlAdapter;
		this.exampleNames = EmptyLists.newArrayList();
		exampleNames.add("示例_掉落包文件");
	}

	@Override
	public String getPath() {
		return "drops";
	}

	@Override
	public Register<DropBag> getRegister() {
		return controlAdapter.getApi().getDropBagManager();
	}

	@Override
	public void fillExample(String name, Config config) {
		List<String> drops = EmptyLists.newArrayList();
		// The drop manager replaces {mob.level} with the mob's level as plain text before parsing,
		// so at level 5 this amount becomes the text 5*10+10.
		drops.add("type=money;amount={mob.level}*10+10");
		drops.add("type=pxrpgexp;amount={mob.level}*25+10");
		drops.add("type=pxrpg;pxrpgtype=item;id=示例_无功能食品;amount=RandomInt(1,3);prob=1");
		config.set(DEFAULT_NAME, drops);
	}

	@Override
	public List<String> getExampleNames() {
		return exampleNames;
	}

	protected void logWarn(String msg, String... args) {
		controlAdapter.getApi().getLogger().warn(msg, args);
	}

	@Override
	public List<DropBag> fromFile(File file) {
		List<DropBag> list = EmptyLists.newArrayList();
		// A null file name skips the file and returns an empty list, so nothing is registered from
		// it.
		String type = getFileName(file);
		if (type == null) {
			logWarn("The file is not a valid configuration file, skip it [{0}]", file.getPath());
			return list;
		}
		Config config = controlAdapter.getApi().getConfigManager().createConfig(file);
		// Only top-level keys are read, and a key holding anything but a list is ignored; every
		// bag from one file shares the same Config object.
		for (String key : config.getKeys(false)) {
			if (config.isList(key)) {
				DropBag dropBag = new DropBagImpl();
				dropBag.setType(key);
				dropBag.setConfig(config);
				dropBag.setDrops(config.getStringList(key));
				list.add(dropBag);
			}
		}
		return list;
	}

	public String getDropBagType(DropBag o) {
		return o.getType();
	}

	@Override
	public String getType() {
		return "drop-bag-loder";
	}

	@Override
	public String getId(Object o) {
		return getDropBagType((DropBag) o);
	}
}
