/*
 * Item wrapper that adds an attribute-group container to DefaultItemInter and forwards every
 * attribute query and change to it. Serialization extends the parent's. toMetaCompound writes the
 * container as a nested compound under "attributeContainer". fromMetaCompound reads the parent's
 * fields first and then loads that same key back into the existing container.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroup;
import com.weltalin.pxrpg.api.attribute.group.AttributeGroupContainer;
import com.weltalin.pxrpg.api.item.common.AttributeInter;
import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;

import java.util.Set;

public class AttributeItemImpl extends DefaultItemInter implements AttributeInter{
	
	/**
	 * Created empty in the constructor and kept for the item's life; loading fills it in place
	 * rather than replacing it.
	 */
	private final AttributeGroupContainer attributeContainer;
	
	public AttributeItemImpl(AdapterItemStack itemStack) {
		super(itemStack);
		this.attributeContainer = EmptyLists.newDefaultAttributeGroupContainer();
	}

	@Override
	public boolean hasAttributeGroup(String type) {
		return this.attributeContainer.hasAttributeGroup(type);
	}

	@Override
	public AttributeGroup getAttributeGroup(String type) {
		return this.attributeContainer.getAttributeGroup(type);
	}

	@Override
	public void setAttributeGroup(String type, AttributeGroup other) {
		this.attributeContainer.setAttributeGroup(type, other);
	}

	@Override
	public Set<String> getAttributeGroupKeys() {
		return this.attributeContainer.getAttributeGroupKeys();
	}

	@Override
	public AttributeGroup removeAttributeGroup(String type) {
		return this.attributeContainer.removeAttributeGroup(type);
	}

	@Override
	public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
		return this.attributeContainer.getAttributeTotal(id, percentage, isMin, level);
	}

	@Override
	public MetaCompound toMetaCompound() {
		MetaCompound mc = super.toMetaCompound();
		mc.set("attributeContainer", this.attributeContainer.toMetaCompound());
		return mc;
	}

	@Override
	public void fromMetaCompound(MetaCompound mc) {
		super.fromMetaCompound(mc);
		// A missing key leaves the container as it was. A value of any other meta type is reported
		// through logParseError and is not loaded.
		if(mc.contains("attributeContainer")) {
			MetaBase mb = mc.get("attributeContainer");
			if(mb instanceof MetaCompound) {
				MetaCompound map = (MetaCompound) mb;
				this.attributeContainer.fromMetaCompound(map);
			}else {
				logParseError("attributeContainer");
			}
		}
	}

}
