// Stand-in for the helper library com.weltalin.tools: an NBT compound (named children, insertion order kept).
package com.weltalin.tools.nbt.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTCompound() {
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    /** A null value removes the key. */
    public NBTCompound set(String key, NBTBase value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public NBTCompound set(String key, String value) {
        return set(key, value == null ? null : new NBTPrimitive().setData(value));
    }

    /** The child's text for a primitive, its NBT text otherwise, "" when absent. */
    public String getString(String key) {
        NBTBase b = map.get(key);
        if (b == null) {
            return "";
        }
        return b instanceof NBTPrimitive p ? String.valueOf(p.getData()) : b.toString();
    }

    public Set<String> getKeys() {
        return map.keySet();
    }

    @Override
    public NBTCompound copy() {
        NBTCompound c = new NBTCompound();
        map.forEach((k, v) -> c.map.put(k, v.copy()));
        return c;
    }

    @Override
    public Map<String, Object> toJava() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v.toJava()));
        return out;
    }
}
