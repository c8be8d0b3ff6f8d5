/*
 * A keyed map of meta values, each a nested compound, a list or a primitive. Each typed getter has
 * a matching is... check by key, so a caller can test a key's kind before reading it. The whole
 * map converts to and from both NBT and JSON.
 */
package com.weltalin.pxrpg.api.meta;

import com.weltalin.tools.json.simple.JSONObject;
import com.weltalin.tools.nbt.api.NBTCompound;

import java.util.Map;
import java.util.Set;

public interface MetaCompound extends MetaBase {

    /**
     * Combines another compound's entries into this one.
     */
    void merge(MetaCompound meta);

    MetaBase get(String key);

    boolean has(String key);

    boolean isMetaCompound(String key);

    MetaPrimitive getMetaPrimitice(String key);

    boolean isMetaList(String key);

    MetaList getMetaList(String key);

    boolean isMetaPrimitive(String key);

    MetaCompound getMetaCompound(String key);

    Set<String> getKeys();

    boolean isString(String key);

    boolean isInt(String key);

    boolean isDouble(String key);

    boolean isShort(String key);

    boolean isByte(String key);

    boolean isLong(String key);

    boolean isBoolean(String key);

    boolean isFloat(String key);

    String getString(String key);

    int getInt(String key);

    double getDouble(String key);

    short getShort(String key);

    long getLong(String key);

    byte getByte(String key);

    float getFloat(String key);

    boolean getBoolean(String key);

    MetaBase remove(String key);

    void clear();

    MetaCompound set(String key, Object value);

    boolean contains(String key);

    MetaCompound putAll(Map<?, ?> map);

    /**
     * Narrows toNBT's return type to NBTCompound through a covariant override, so callers get a
     * compound without a cast.
     */
    @Override
    public NBTCompound toNBT();

    /**
     * Narrows toJSON to JSONObject in the same way.
     */
    @Override
    public JSONObject toJSON();

    /**
     * Reads a JSONObject back in; MetaBase itself declares reading only from NBT.
     */
    void fromJSON(JSONObject json);
}
