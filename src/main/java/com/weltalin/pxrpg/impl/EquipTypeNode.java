/*
 * A node in a tree of equip types, keeping a display name, a type key, a parent path and its
 * children mapped by type key. Lookups by type check direct children first, then search each
 * child's subtree depth-first.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypePath;

import java.util.Map;

public class EquipTypeNode implements EquipType, EquipTypePath {
	private String display;

	@Override
	public EquipTypePath getParent() {
		return this.parent;
	}

	@Override
	public void setParent(EquipTypePath parent) {
		this.parent = parent;
	}

	@Override
	public boolean haveSub(String type) {
		return this.subs.containsKey(type);
	}

	@Override
	public EquipType getSub(String type) {
		return this.subs.get(type);
	}

	@Override
	public void setSub(String type, EquipType equipType) {
		this.subs.put(type, equipType);
	}

	private final Map<String, EquipType> subs = EmptyLists.newHashMap();
	private EquipTypePath parent;
	private String type;

	@Override
	public String getDisplay() {
		return this.display;
	}

	@Override
	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * Returns true if the type is a direct child or is found in any child's subtree.
	 */
	@Override
	public boolean haveEquipType(String type) {
		if (this.subs.containsKey(type)) {
			return true;
		}
		for (EquipType et : this.subs.values()) {
			if (et.haveEquipType(type)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public EquipType getEquipType(String type) {
		if (this.subs.containsKey(type)) {
			return this.subs.get(type);
		}
		for (EquipType et : this.subs.values()) {
			if (et.haveEquipType(type)) {
				return et.getEquipType(type);
			}
		}
		return null;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "EquipTypePath [display=" + this.display + ", subs=" + this.subs + ", parent=" + this.parent + ", type="
				+ this.type + "]";
	}

}
