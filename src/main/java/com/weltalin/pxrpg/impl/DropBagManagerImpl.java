/*
 * Keeps drop bags by type and turns one bag into drop executors for a given mob. spawnDrops walks
 * the bag's drop strings in order and fills in mob placeholders. It then parses key=value
 * parameters, checks that the drop type is registered, rolls the probability and checks the type's
 * required arguments. Last it builds and initializes an executor. A drop string that fails any of
 * these steps is logged at debug level and skipped, and the other strings still run.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.mob.DropBag;
import com.weltalin.pxrpg.api.mob.DropBagManager;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.DropManager;
import com.weltalin.pxrpg.api.mob.DropType;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.api.util.TextReplacerMob;

import java.util.List;
import java.util.Random;

public class DropBagManagerImpl extends AbstractRegister<DropBag> implements DropBagManager {
	public static final String COLON = ":";
	public static final String SEMICOLON = ";";
	public static final String EQUALS = "=";
	public static final String PROB_KEY = "prob";
	private final MainControlAdapter controlAdapter;

	public DropBagManagerImpl(MainControlAdapter controlAdapter) {
		this.controlAdapter = controlAdapter;
	}

	@Override
	public String getType() {
		return "DropBagManager";
	}

	@Override
	public boolean haveDropBag(String type) {
		return isRegistered(type);
	}

	@Override
	public DropBag getDropBag(String type) {
		return getRegister(type);
	}

	@Override
	public List<DropExecutor> spawnDrops(String dropsID, AdapterMob mob) {
		List<DropExecutor> newList = EmptyLists.newArrayList();
		PxRpgAPI api = controlAdapter.getApi();
		// An unknown bag id returns an empty list, not null.
		if (!haveDropBag(dropsID)) {
			api.getLogger().debug("Missing package: [{0}]", "config", dropsID);
			return newList;
		}
		DropBag dropBag = getDropBag(dropsID);
		DropManager dm = api.getDropManager();
		l1: for (String dropStr : dropBag.getDrops()) {
			try {
				ParameterResolver pr = new ParameterResolver();
				// Placeholders are replaced as plain text before parsing, so for a level 7 mob
				// {level}*2 becomes 7*2; any evaluation of that text is left to the drop type.
				pr.parser(dropStr.replace("{mob.level}", Integer.toString(mob.getLevel()))
						.replace("{level}", Integer.toString(mob.getLevel())).replace("{mob.id}", mob.getId()));
				if (!pr.has("type")) {
					api.getLogger().debug("Drop not found [type] parameter, path [{0}] -> [{1}] -> [{2}]", "config",
							dropBag.getConfig().getFile().getPath(), dropsID, dropStr);
					continue;
				}
				String type = pr.get("type").trim();
				if (!dm.isRegistered(type)) {
					api.getLogger().debug("The dropped item is not found, please check [{0}],path [{1}]", "config",
							type, dropBag.getConfig().getFile().getPath());
					continue;
				}
				DropType drop = dm.getRegister(type);
				// 检测概率
				String probStr = "1";
				// Without a prob key the default "1" goes on to the expression check below. A
				// plain decimal is rolled here: prob=0.25 keeps the drop when nextDouble() is at
				// most 0.25, about one time in four, and any value of 1 or more always keeps it; a
				// passing roll rewrites probStr to "1".
				if (pr.has(PROB_KEY)) {
					probStr = pr.get(PROB_KEY);
					if (probStr.matches("\\d+(\\.\\d+)?")) {
						double v = Double.parseDouble(probStr);
						if (new Random().nextDouble() <= v) {
							probStr = "1";
						} else {
							continue;
						}
					}
				}
				TextReplacer tr = new TextReplacerMob(mob);
				tr.setDebug(true);
				// Non-numeric prob text reaches this point unchanged and is evaluated against the
				// mob; a false result skips the drop.
				boolean prob = tr.textCalculatedIsTrue(probStr);
				if (!prob)
					continue;
				// 检测必要参数
				for (String must : drop.getMustArgs()) {
					if (!pr.has(must)) {
						api.getLogger().debug(
								"The dropped item is not found, please check [{0}] -> [{1}] -> [{2}] -> [{3}]",
								"config", dropBag.getConfig().getFile().getPath(), dropsID, type, must);
						// Moves on to the bag's next drop string, not to the next required
						// argument.
						continue l1;
					}
				}
				// 初始化
				DropExecutor dropInfo = null;
				try {
					dropInfo = drop.spawnDropInfo(pr, mob);
				} catch (Exception e) {
					e.printStackTrace();
					api.getLogger().debug(
							"Falling project generation failed, please check the error report,path [{0}] -> [{1}] -> [{2}]",
							"config", dropBag.getConfig().getFile().getPath(), dropsID, dropStr);
				}
				// When spawnDropInfo throws, dropInfo stays null and nothing is added, but an
				// executor whose initialize() threw is still added to the result.
				if (dropInfo != null) {
					try {
						dropInfo.initialize();
					} catch (Exception e) {
						e.printStackTrace();
						api.getLogger().debug(
								"Initialization of dropped items failed. Check for errors,path [{0}] -> [{1}] -> [{2}]",
								"config", dropBag.getConfig().getFile().getPath(), dropsID, dropStr);
					}
					newList.add(dropInfo);
				}
			} catch (Exception e) {
				api.getLogger().debug("掉落物生成失败 [{0}] -> [{1}] -> [{2}]", "config",
						dropBag.getConfig().getFile().getPath(), dropsID, dropStr);
				e.printStackTrace();
			}
		}
		return newList;
	}

}
