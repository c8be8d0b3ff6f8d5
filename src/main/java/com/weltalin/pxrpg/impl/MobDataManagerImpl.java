/*
 * Registers MobDataConfig by mob id and keeps a map from each live mob's UUID string to its
 * MobData. getMobData returns the cached data or calls spawnMobData, which uses the config
 * registered under the mob's id and falls back to the "default" entry or to an empty MobDataImpl;
 * every path stores its result under the UUID. mobDeath removes that entry, works out which player
 * gets the credit and for how much damage, and runs the drops. onDisable unregisters all entries
 * of the main plugin.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ItemProtectAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.manager.MobDataManager;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.api.mob.MobDataConfig;
import com.weltalin.pxrpg.api.mob.MobDeathData;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * {@link MobDataManager}的实现含盖工具方法
 *
 */
public class MobDataManagerImpl extends AbstractRegister<MobDataConfig> implements MobDataManager {
	private final static String DEFAULT_ID2 = "default";

	public MobDataManagerImpl(MainControlAdapter iMainControlAdapter) {
		super();
		// super() runs first and adds this instance to the register container, so that container
		// must be set before this constructor is called.
		mainAdapter2 = iMainControlAdapter;
	}

	@Override
	public void onDisable() {
		unregister(mainAdapter2.getPlugin());
	}

	private final MainControlAdapter mainAdapter2;

	@Override
	public String getType() {
		return "mob-data-manager";
	}

	private final Map<String, MobData> mobDatas = EmptyLists.newConcurrentHashMap();

	/**
	 * 是否有此 {@link AdapterMob}对应的{@link MobData}
	 */
	@Override
	public boolean haveMobData(AdapterMob mob) {
		// Keyed by UUID string, so each mob instance has its own data, independent of its type id.
		return mobDatas.containsKey(mob.getUUID().toString());
	}

	/**
	 * 获取 {@link AdapterMob}对应的{@link MobData},若无则生成,允许随时调用无需担心返回null
	 */
	@Override
	public MobData getMobData(AdapterMob mob) {
		Checks.requireNonNull(mob, "mob");
		MobData mobData = mobDatas.get(mob.getUUID().toString());
		// A mob without data gets it generated and cached here, so this method does not return
		// null for a non-null mob.
		if (mobData == null) {
			mobData = spawnMobData(mob);
			mobDatas.put(mob.getUUID().toString(), mobData);
		}
		return mobData;
	}

	/**
	 * 生成默认的{@link MobData}
	 */
	@Override
	public MobData spawnDefaultMobData(AdapterMob mob) {
		Checks.requireNonNull(mob, "mob");
		MobData md;
		// If the default config fails, the error is printed and logged and the mob gets an empty
		// MobDataImpl.
		if (isRegistered(DEFAULT_ID2)) {
			MobDataConfig mdc = getRegister(DEFAULT_ID2);
			try {
				md = mdc.spawnMobData(mob);
			} catch (Exception e) {
				e.printStackTrace();
				mainAdapter2.getApi().getLogger().debug(
						"Default monster data generation failed, please check: [{0}] -> [{1}]", "config",
						mdc.getConfig().getFile().getPath(), DEFAULT_ID2);
				md = new MobDataImpl();
			}
		} else {
			md = new MobDataImpl();
		}
		// Replaces any earlier data stored under the same UUID.
		mobDatas.put(mob.getUUID().toString(), md);
		return md;
	}

	/**
	 * 生成{@link MobData},若未注册则使用{@link #spawnDefaultMobData(AdapterMob)}
	 */
	@Override
	public MobData spawnMobData(AdapterMob mob) {
		Checks.requireNonNull(mob, "mob");
		MobData md;
		try {
			// Any exception, including one from a registered config, falls back to the default
			// path, which catches its own config errors.
			if (isRegistered(mob.getId())) {
				MobDataConfig mdc = getRegister(mob.getId());
				md = mdc.spawnMobData(mob);
				mobDatas.put(mob.getUUID().toString(), md);
			} else {
				md = spawnDefaultMobData(mob);
			}
		} catch (Exception e) {
			e.printStackTrace();
			md = spawnDefaultMobData(mob);
		}
		return md;
	}

	@Override
	public MobData mobDeath(AdapterMob mob) {
		Checks.requireNonNull(mob, "mob");
		MobData md = mobDatas.get(mob.getUUID().toString());
		// A mob that never got data returns null and no drops run.
		if (md == null) {
			return null;
		}
		long time = System.currentTimeMillis();
		com.weltalin.pxrpg.api.Logger logger = mainAdapter2.getApi().getLogger();
		logger.debug("============Monster death processing started============", "mob-info");
		logger.debug("Monster ID: [{0}], UUID: [{1}]", "mob-info", mob.getId(), mob.getUUID());
		AdapterPlayer player = mob.getLastKillEntity();
		RelationManager rm = mainAdapter2.getApi().getRelationManager();
		Map<AdapterPlayer, Double> allDamages = EmptyLists.newHashMap();
		// Without the item protect API, the last killer is credited with damage equal to the mob's
		// maximum health: max health 200 gives the map {killer: 200}.
		double maxDamage = mob.getMaxHealth();
		if (player != null) {
			allDamages.put(player, maxDamage);
		}
		// The item protect API replaces the map with its own damage figures; the strictly largest
		// value wins and ties keep the first one seen. With {A: 30, B: 50}, B is credited with 50;
		// if no value exceeds 0, the last killer and maximum health stay, though the map is still
		// replaced.
		if (rm.isEnableAPI(RelationType.ITEMPROTECT)) {
			ItemProtectAPI api = (ItemProtectAPI) rm.getAPI(RelationType.ITEMPROTECT);
			allDamages = api.getAllDamages(mob);
			AdapterPlayer locPlayer = null;
			double max = 0;
			for (Entry<AdapterPlayer, Double> e : allDamages.entrySet()) {
				if (max < e.getValue()) {
					locPlayer = e.getKey();
					max = e.getValue();
				}
			}
			if (locPlayer != null) {
				player = locPlayer;
				maxDamage = max;
			}
		}

		// 数据统计
		List<Entry<AdapterPlayer, Double>> list = EmptyLists.copyArrayListSnapshot(allDamages.entrySet());
		// Sorted by damage, highest first; only the first ten entries are logged, as i runs from 0
		// to 9.
		list.sort((o1, o2) -> o2.getValue().compareTo(o1.getValue()));
		for (int i = 0; i < list.size() && i <= 9; i++) {
			Entry<AdapterPlayer, Double> e = list.get(i);
			logger.debug("[{2}] ----> Player [{0}] deals damage: [{1}]", "mob-info", e.getKey().getName(),
					e.getValue(), (i + 1));
		}

		// 死亡处理
		MobDeathData mdd = new MobDeathDataImpl(mob, player, maxDamage, allDamages);
		// The entry is removed before the drops run, so a later getMobData for this UUID builds
		// new data.
		mobDatas.remove(mob.getUUID().toString());
		md.death(mdd);
		logger.debug("Processing time [{0}] ms", "mob-info", (System.currentTimeMillis() - time));
		return md;
	}

}
