/*
 * A string-keyed node in a tree of meta values, where each value is a compound, a list or a
 * primitive, with conversion to and from NBT compounds and JSON objects. Values go in through set
 * and putAll, which wrap raw objects with AbstractMeta.wrap. They come out through typed getters
 * that first check the stored kind and otherwise return a default. Compounds and lists call each
 * other for merging and for NBT and JSON conversion.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.meta.MetaBase;
import com.weltalin.pxrpg.api.meta.MetaCompound;
import com.weltalin.pxrpg.api.meta.MetaList;
import com.weltalin.pxrpg.api.meta.MetaPrimitive;
import com.weltalin.tools.json.simple.JSONObject;
import com.weltalin.tools.nbt.api.NBTBase;
import com.weltalin.tools.nbt.api.NBTCompound;
import com.weltalin.tools.nbt.api.NBTList;
import com.weltalin.tools.nbt.api.NBTPrimitive;

import java.util.Map;
import java.util.Set;

public class MetaCompoundImpl extends AbstractMeta implements MetaCompound {
	/**
	 * The no-argument constructor uses a linked hash map, so keys iterate in insertion order; a
	 * map passed to the other constructor is stored as given, so later changes to it show here.
	 */
	private final Map<String, MetaBase> entries;

	public MetaCompoundImpl(Map<String, MetaBase> map) {
		entries = map;
	}

	public MetaCompoundImpl() {
		this(EmptyLists.newLinkedHashMap());
	}

	@Override
	public void merge(MetaCompound comp) {
		// Keys missing here are copied in. When both sides hold compounds, or both hold lists,
		// they merge recursively; in any other clash this side's value is kept. Merging
		// {a:1,b:{x:1}} with {a:2,b:{y:2}} gives {a:1,b:{x:1,y:2}}.
		for (String key : comp.getKeys()) {
			if (!has(key)) {
				set(key, comp.get(key));
			} else {
				if (isMetaCompound(key) && comp.isMetaCompound(key)) {
					this.getMetaCompound(key).merge(comp.getMetaCompound(key));
				} else if (isMetaList(key) && comp.isMetaList(key)) {
					this.getMetaList(key).merge(comp.getMetaList(key));
				}
			}
		}
	}

	@Override
	public MetaBase get(String key) {
		return entries.containsKey(key) ? entries.get(key) : null;
	}

	@Override
	public boolean has(String key) {
		return entries.containsKey(key);
	}

	@Override
	public boolean isMetaCompound(String key) {
		if (!has(key))
			return false;
		return get(key) instanceof MetaCompound;
	}

	@Override
	public MetaPrimitive getMetaPrimitice(String key) {
		if (!isMetaPrimitive(key))
			return null;
		return (MetaPrimitive) get(key);
	}

	@Override
	public boolean isMetaList(String key) {
		if (!has(key))
			return false;
		return get(key) instanceof MetaList;
	}

	@Override
	public MetaList getMetaList(String key) {
		if (!isMetaList(key))
			return null;
		return (MetaList) get(key);
	}

	@Override
	public boolean isMetaPrimitive(String key) {
		if (!has(key))
			return false;
		return get(key) instanceof MetaPrimitive;
	}

	@Override
	public MetaCompound getMetaCompound(String key) {
		if (!isMetaCompound(key))
			return null;
		return (MetaCompound) get(key);
	}

	@Override
	public Set<String> getKeys() {

		return entries.keySet();
	}

	@Override
	public boolean isString(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isString();
	}

	@Override
	public boolean isInt(String key) {
		// An int is a long whose value fits in 32 bits, so 3000000000 stored as a Long answers
		// false here and getInt returns 0.
		if (!isLong(key))
			return false;
		long value = getMetaPrimitice(key).getLong();
		return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
	}

	@Override
	public boolean isDouble(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isDouble();
	}

	@Override
	public boolean isShort(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isShort();
	}

	@Override
	public boolean isByte(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isByte();
	}

	@Override
	public boolean isLong(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isLong();
	}

	@Override
	public boolean isBoolean(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isBoolean();
	}

	@Override
	public boolean isFloat(String key) {
		if (!isMetaPrimitive(key))
			return false;
		MetaPrimitive loc = getMetaPrimitice(key);
		return loc.isFloat();
	}

	/**
	 * Each typed getter returns a default (null, 0 or false) when the key is absent or its value
	 * is not of that kind, instead of throwing.
	 */
	@Override
	public String getString(String key) {
		if (isString(key))
			return getMetaPrimitice(key).getString();
		return null;
	}

	@Override
	public int getInt(String key) {
		if (isInt(key))
			return (int) getMetaPrimitice(key).getLong();
		return 0;
	}

	@Override
	public double getDouble(String key) {
		if (isDouble(key))
			return getMetaPrimitice(key).getDouble();
		return 0.0D;
	}

	@Override
	public short getShort(String key) {
		if (isShort(key))
			return getMetaPrimitice(key).getShort();
		return 0;
	}

	@Override
	public long getLong(String key) {
		if (isLong(key))
			return getMetaPrimitice(key).getLong();
		return 0L;
	}

	@Override
	public byte getByte(String key) {
		if (isByte(key))
			return getMetaPrimitice(key).getByte();
		return 0;
	}

	@Override
	public float getFloat(String key) {
		if (isFloat(key))
			return getMetaPrimitice(key).getFloat();
		return 0F;
	}

	@Override
	public boolean getBoolean(String key) {
		if (isBoolean(key))
			return getMetaPrimitice(key).getBoolean();
		return false;
	}

	@Override
	public MetaBase remove(String key) {
		if (!entries.containsKey(key))
			return null;
		return entries.remove(key);
	}

	@Override
	public void clear() {
		entries.clear();

	}

	@Override
	public MetaCompound set(String key, Object value) {
		entries.put(key, AbstractMeta.wrap(value));
		return this;
	}

	@Override
	public boolean contains(String key) {
		return entries.containsKey(key);
	}

	@Override
	public MetaCompound putAll(Map<?, ?> map) {
		for (Map.Entry<?, ?> e : map.entrySet()) {
			// Entries with a null key or value are skipped; a key that is not a String fails the
			// cast with ClassCastException.
			if (e.getKey() == null || e.getValue() == null)
				continue;
			entries.put((String) e.getKey(), AbstractMeta.wrap(e.getValue()));
		}
		return this;
	}

	@Override
	public NBTCompound toNBT() {
		NBTCompound nbt = new NBTCompound();
		for (Map.Entry<String, MetaBase> e : entries.entrySet()) {
			// Each child converts itself, so nested compounds and lists become nested NBT tags.
			nbt.set(e.getKey(), e.getValue().toNBT());
		}
		return nbt;
	}

	@Override
	public void fromNBT(NBTBase nbt) {
		// Null or non-compound input only logs a warning and leaves this compound unchanged.
		if (nbt == null) {
			mainControl.getApi().getLogger().warn("NBTCompound null");
			return;
		}
		if (!(nbt instanceof NBTCompound)) {
			mainControl.getApi().getLogger().warn("NBT data type error, should be NBTCompound");
			return;
		}

		NBTCompound nbtmap = (NBTCompound) nbt;
		// Entries go into the existing map, replacing equal keys and keeping the rest; child tags
		// that are not a compound, list or primitive are dropped.
		for (String key : nbtmap.getKeys()) {
			NBTBase nb = nbtmap.get(key);
			if (nb instanceof NBTCompound) {
				MetaCompound mc = new MetaCompoundImpl();
				mc.fromNBT(nb);
				entries.put(key, mc);
			} else if (nb instanceof NBTList) {
				MetaList ml = new MetaListImpl();
				ml.fromNBT(nb);
				entries.put(key, ml);
			} else if (nb instanceof NBTPrimitive) {
				MetaPrimitive mp = new MetaPrimitiveImpl();
				mp.fromNBT(nb);
				entries.put(key, mp);
			}
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, MetaBase> e : entries.entrySet()) {
			json.put(e.getKey(), e.getValue().toJSON());
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject jsonObject) {
		if (jsonObject == null) {
			mainControl.getApi().getLogger().warn("JSONObject null");
			return;
		}
		JSONObject json = jsonObject;
		// Each value is wrapped and stored through set, so this adds to the current entries rather
		// than replacing them.
		for (Map.Entry<String, Object> e : json.entrySet()) {
			set(e.getKey(), AbstractMeta.wrap(e.getValue()));
		}
	}
}
