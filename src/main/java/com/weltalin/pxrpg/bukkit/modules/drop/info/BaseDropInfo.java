/*
 * Builds a mob's item drops ahead of time. initialize schedules an async Bukkit task that reads
 * the optional amount and protect parameters, calls the subclass's createStack that many times and
 * stores each non-null stack in an ItemDropInfo helper. Only then does it set the initialized
 * flag. make later hands the death data to that same helper, and isInitialize reports when the
 * filling task has finished.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.impl.MainControlAdapter;
import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.api.util.TextReplacer;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.scheduler.BukkitRunnable;

public abstract class BaseDropInfo implements DropExecutor {
	
	public static final String AMOUNT_KEY = "amount";
	
	public static final String PROTECT_KEY = "protect";

	protected final MainControlAdapter adapter;
	
	private final ItemDropInfo helper;
	
	private final ParameterResolver parameters;

	public BaseDropInfo(MainControlAdapter mainControlAdapter, ParameterResolver args) {
		adapter = mainControlAdapter;
		helper = new ItemDropInfo(mainControlAdapter);
		parameters = args;
	}
	
	/**
	 * Volatile so the value written by the async task is seen by whichever thread polls
	 * isInitialize; it is set only after the loop, so true means every copy has been attempted.
	 */
	private volatile boolean initialized = false;

	@Override
	public boolean isInitialize() {
		return initialized;
	}

	public int getItemCount() {
		return helper.count();
	}

	public boolean isItemProtect() {
		return helper.getItemProtect();
	}

	public boolean addDrop(AdapterItemStack item) {
		return helper.addItem(item);
	}

	public void reset() {
		helper.clearItems();
	}

	public AdapterItemStack getItem(int index) {
		return helper.getItem(index);
	}

	public AdapterItemStack removeItem(int index) {
		return helper.removeItem(index);
	}
	
	/**
	 * Called once per requested copy on the async task; returning null adds nothing for that copy.
	 */
	protected abstract AdapterItemStack createStack();
	
	@Override
	public void initialize() {
		BukkitPxRpgAPI api = adapter.getBukkitApi();
		new BukkitRunnable() {
			
			@Override
			public void run() {
				TextReplacer tr = new TextReplacer();
				// Amount defaults to 1; a calculated value is truncated by the int cast, so 2.7
				// gives 2, and any result below 1, such as 0 or -3, is raised to 1.
				int amount = 1;
				if (parameters.has(AMOUNT_KEY)) {
					amount = (int) tr.calculated(parameters.get(AMOUNT_KEY));
				}
				if (parameters.has(PROTECT_KEY)) {
					boolean prot = tr.textCalculatedIsTrue(parameters.get(PROTECT_KEY));
					helper.setItemProtect(prot);
				}
				if (amount < 1) {
					amount = 1;
				}
				for (int i = 0; i < amount; i ++) {
					// An exception from one createStack call is printed and skipped so the
					// remaining copies are still attempted; together with skipped nulls, the
					// stored count can end up below amount.
					try {
						AdapterItemStack item = createStack();
						if (item != null) {
							addDrop(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				initialized = true;
			}
		}.runTaskAsynchronously(api.toBukkitPlugin(adapter.getPlugin()));
	}

	
	@Override
	public void make(MobDeathData mdd) {
		helper.make(mdd);
	}
}
