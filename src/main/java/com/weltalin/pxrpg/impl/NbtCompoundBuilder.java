/*
 * Collects key/value entries for an NBT compound and writes them into one compound object when
 * build is called. The setters only record values in a hash map. The exception is putCompound,
 * which builds the nested builder at once and stores the resulting tag. build then sends each
 * entry, by its runtime type, to the matching NbtHelper setter and returns the same tag object.
 */
package com.weltalin.pxrpg.impl;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * nbt tag compound构建
 */
public class NbtCompoundBuilder {
    /**
     * The compound that entries are written into. It is either a new compound or the object passed
     * to the second constructor, and build fills it in place.
     */
    private Object tag;
    /**
     * A hash map, so build writes entries in hash order rather than the order they were put, and a
     * repeated key keeps only its last value.
     */
    private Map<String, Object> entries = Maps.newHashMap();

    public NbtCompoundBuilder() {
        tag = NbtHelper.newCompound();
    }

    public NbtCompoundBuilder(Object nbtTagCompound) {
        tag = nbtTagCompound;
    }
    public Object getTag() {
        return tag;
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    public NbtCompoundBuilder putObject(String key, Object value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putList(String key, List<NbtCompoundBuilder> value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putCompound(String key, NbtCompoundBuilder value) {
        // The nested builder is built now. Entries put into it afterwards reach the stored tag
        // only when that builder's build is called again.
        entries.put(key, value.build());
        return this;
    }

    public NbtCompoundBuilder putInt(String key, int value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putString(String key, String value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putShort(String key, short value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putLong(String key, long value) {
        entries.put(key, value);
        return this;
    }

    public NbtCompoundBuilder putDouble(String key, double value) {
        entries.put(key, value);
        return this;
    }
    public NbtCompoundBuilder putByte(String key, byte value) {
        entries.put(key, value);
        return this;
    }
    public NbtCompoundBuilder putBoolean(String key, boolean value) {
        entries.put(key, value);
        return this;
    }
    public NbtCompoundBuilder putIntArray(String key, int[] value) {
        entries.put(key, value);
        return this;
    }
    public NbtCompoundBuilder putByteArray(String key, byte[] value) {
        entries.put(key, value);
        return this;
    }
    public Object build() {
        entries.forEach((key, value) -> {
           try {
               // The compound check uses exact class equality and comes first, so tags stored by
               // putCompound or putObject are set as objects. A value that matches no branch is
               // skipped.
               if (value.getClass().equals(NbtHelper.TAG_COMPOUND_CLASS)) {
                   NbtHelper.setObject(tag, key, value);
               }else if (value instanceof List) {
                   NbtHelper.setList(tag, key, (List<?>) value);
               }else if (value instanceof Integer) {
                   NbtHelper.setInt(tag, key, (Integer) value);
               } else if (value instanceof String) {
                   NbtHelper.setString(tag, key, (String) value);
               }else if (value instanceof Short) {
                   NbtHelper.setShort(tag, key, (Short) value);
               }else if (value instanceof Long) {
                   NbtHelper.setLong(tag, key, (Long) value);
               }else if (value instanceof Double) {
                   NbtHelper.setDouble(tag, key, (Double) value);
               }else if (value instanceof Float) {
                   NbtHelper.setFloat(tag, key, (Float) value);
               } else if (value instanceof Byte) {
                   NbtHelper.setByte(tag, key, (Byte) value);
               }else if (value instanceof Boolean) {
                   NbtHelper.setBoolean(tag, key, (Boolean) value);
               }else if (value instanceof int[]) {
                   NbtHelper.setIntArray(tag, key, (int[]) value);
               }else if (value instanceof byte[]) {
                   NbtHelper.setByteArray(tag, key, (byte[]) value);
               }
           } catch (Exception e) {
                 e.printStackTrace();
           }
        });
        return tag;
    }
}
