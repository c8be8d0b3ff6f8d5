/*
 * Per-mob state: an attribute group container keyed by group type and a list of drop executors.
 * Attribute methods forward to the container, drop methods work on the list, and death runs every
 * executor with the death data. Only the attribute container is written to and read from a
 * MetaCompound; drops are not saved.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.mob.DropExecutor;
import com.weltalin.pxrpg.api.mob.MobData;
import com.weltalin.pxrpg.api.mob.MobDeathData;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 怪物数据简单实现
 *
 */
public class MobDataImpl implements MobData {
	/**
	 * Both collections start empty; drops are added by MobDataConfigImpl.spawnMobData.
	 */
	protected MobDataImpl() {
		attributeContainer = EmptyLists.newDefaultAttributeGroupContainer();
		dropExecutors = EmptyLists.newVector();
	}

	private final AttributeGroupContainer attributeContainer;
	private final List<DropExecutor> dropExecutors;

	@Override
	public boolean addDropInfo(DropExecutor e) {
		return dropExecutors.add(e);
	}

	@Override
	public boolean addAllDropInfo(Collection<? extends DropExecutor> c) {
		return dropExecutors.addAll(c);
	}

	@Override
	public DropExecutor getDropInfo(int index) {
		// An index outside the list throws IndexOutOfBoundsException, as List.get does.
		return dropExecutors.get(index);
	}

	@Override
	public DropExecutor removeDropInfo(int index) {
		return dropExecutors.remove(index);
	}

	@Override
	public boolean removeDropInfo(Object o) {
		return dropExecutors.remove(o);
	}

	@Override
	public int sizeDropInfo() {
		return dropExecutors.size();
	}

	@Override
	public List<DropExecutor> getDrops() {
		return EmptyLists.copyVector(dropExecutors);
	}

	@Override
	public void death(MobDeathData mdd) {
		// Each executor runs in its own try, so one failing drop is printed and the others still
		// run.
		for (DropExecutor dropInfo : dropExecutors) {
			try {
				dropInfo.make(mdd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
		// Starts at zero and adds the container's total, so the result equals the container's
		// value.
		double max = 0;
		max += attributeContainer.getAttributeTotal(id, percentage, isMin, level);
		return max;
	}

	@Override
	public MetaCompound toMetaCompound() {
		MetaCompound meta = new MetaCompoundImpl();
		// Only the attribute container is saved, under the key that fromMetaCompound reads back.
		meta.set("attributeContainer", attributeContainer.toMetaCompound());
		return meta;
	}

	@Override
	public void fromMetaCompound(MetaCompound metaCompound) {
		// A missing key or a value that is not a compound leaves the container unchanged instead
		// of failing.
		if (metaCompound.contains("attributeContainer")) {
			MetaBase mb = metaCompound.get("attributeContainer");
			if (mb instanceof MetaCompound) {
				attributeContainer.fromMetaCompound((MetaCompound) mb);
			}
		}
	}

	@Override
	public AttributeGroup getAttributeGroup(String type) {
		return attributeContainer.getAttributeGroup(type);
	}

	@Override
	public void setAttributeGroup(String type, AttributeGroup other) {
		attributeContainer.setAttributeGroup(type, other);
	}

	@Override
	public Set<String> getAttributeGroupKeys() {
		return attributeContainer.getAttributeGroupKeys();
	}

	@Override
	public String toString() {
		return "MobData [attributeContainer=" + attributeContainer + ", drops=" + dropExecutors + "]";
	}

	@Override
	public AttributeGroup removeAttributeGroup(String type) {
		return attributeContainer.removeAttributeGroup(type);
	}

	@Override
	public boolean hasAttributeGroup(String type) {
		return attributeContainer.hasAttributeGroup(type);
	}

	@Override
	public void quit() {
		// Only quit forwards to the container; join does nothing.
		attributeContainer.quit();
	}

	@Override
	public void join() {
	}

}
