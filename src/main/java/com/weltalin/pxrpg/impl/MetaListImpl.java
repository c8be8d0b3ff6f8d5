/*
 * An ordered list of meta values that mirrors NBT lists and JSON arrays. Elements go in through
 * add and the addAll overloads, which wrap raw objects with AbstractMeta.wrap. Nested lists and
 * compounds convert recursively in both directions.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.tools.json.simple.JSONArray;
import com.weltalin.tools.nbt.api.NBTBase;
import com.weltalin.tools.nbt.api.NBTCompound;
import com.weltalin.tools.nbt.api.NBTList;
import com.weltalin.tools.nbt.api.NBTPrimitive;

import java.util.Collection;
import java.util.List;

public class MetaListImpl extends AbstractMeta implements MetaList {
	private final List<MetaBase> items = EmptyLists.newArrayList();

	@Override
	public MetaList add(Object e) {
		// Null elements are ignored.
		if (e != null)
			getList().add(AbstractMeta.wrap(e));
		return this;
	}

	@Override
	public void merge(MetaList metaList) {
		// Merging appends every element of the other list after the current ones, and duplicates
		// are kept, so merging [1,2] into [2] gives [2,1,2].
		addAll(metaList);
	}

	@Override
	public MetaList addAll(Object... list) {
		for (Object o : list)
			add(AbstractMeta.wrap(o));
		return this;
	}

	@Override
	public MetaList addAll(MetaList list) {
		for (MetaBase o : list.getList())
			add(o);
		return this;
	}

	@Override
	public MetaList addAll(Collection<?> list) {
		for (Object o : list)
			if (o != null)
				add(o);
		return this;
	}

	@Override
	public List<MetaBase> getList() {
		// Returns the backing list itself, so changes made through it change this MetaList.
		return items;
	}

	@Override
	public NBTList toNBT() {
		NBTList list = new NBTList();
		for (MetaBase metaBase : items) {
			list.addAll(metaBase.toNBT());
		}
		return list;
	}

	@Override
	public void fromNBT(NBTBase nbt) {
		// Null or non-list input logs a warning and leaves the list unchanged. Otherwise elements
		// are appended after the existing items, and tags of any other kind are dropped.
		if (nbt == null) {
			mainControl.getApi().getLogger().warn("NBTList null");
			return;
		}
		if (!(nbt instanceof NBTList)) {
			mainControl.getApi().getLogger().warn("NBT data type error, should be NBTList");
			return;
		}
		NBTList list = (NBTList) nbt;
		for (NBTBase nbtb : list.list) {
			if (nbtb instanceof NBTList) {
				MetaList mlist = new MetaListImpl();
				mlist.fromNBT(nbtb);
				this.items.add(mlist);
			} else if (nbtb instanceof NBTCompound) {
				MetaCompound mc = new MetaCompoundImpl();
				mc.fromNBT(nbtb);
				this.items.add(mc);
			} else if (nbtb instanceof NBTPrimitive) {
				MetaPrimitive mc = new MetaPrimitiveImpl();
				mc.fromNBT(nbtb);
				this.items.add(mc);
			}
		}
	}

	@Override
	public JSONArray toJSON() {
		JSONArray list = new JSONArray();
		for (MetaBase metaBase : items) {
			list.add(metaBase.toJSON());
		}
		return list;
	}

	@Override
	public void fromJSON(JSONArray jsonArray) {
		if (jsonArray == null) {
			mainControl.getApi().getLogger().warn("JSONArray null");
			return;
		}
		// JSON elements are wrapped one by one and appended after the existing items.
		for (Object nbtb : jsonArray) {
			items.add(AbstractMeta.wrap(nbtb));
		}
	}
}
