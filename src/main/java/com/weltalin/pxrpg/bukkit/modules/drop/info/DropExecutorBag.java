/*
 * Composite drop that holds child drop executors in insertion order and runs each of them for one
 * mob death.
 */
package com.weltalin.pxrpg.bukkit.modules.drop.info;

import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobDeathData;
import com.weltalin.pxrpg.impl.EmptyLists;

import java.util.Collection;
import java.util.List;

public class DropExecutorBag implements DropExecutor{

	private final List<DropExecutor> drops = EmptyLists.newArrayList();
	
	public boolean addDrop(DropExecutor dropExecutor) {
		return drops.add(dropExecutor);
	}
	
	public DropExecutor getDrop(int index) {
		return drops.get(index);
	}
	
	public boolean isEmpty() {
		return drops.isEmpty();
	}
	
	public int count() {
		return drops.size();
	}
	
	@Override
	public void make(MobDeathData mdd) {
		// Each child's exception is printed and swallowed, so a failing child does not stop the
		// ones after it; an empty bag does nothing.
		for (DropExecutor dropInfo : drops) {
			try {
				dropInfo.make(mdd);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initialize() {

	}

	@Override
	public boolean isInitialize() {
		return true;
	}

	@Override
	public String toString() {
		return "DropExecutorDropBag{" +
				"drops=" + drops +
				'}';
	}

	/**
	 * Appends in the collection's iteration order, and duplicates are kept.
	 */
	public void addDrops(Collection<DropExecutor> dropInfoList) {
		drops.addAll(dropInfoList);
	}
}
