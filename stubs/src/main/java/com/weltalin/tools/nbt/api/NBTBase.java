// Stand-in for the helper library com.weltalin.tools: base type of the NBT tree (compound, list, primitive).
package com.weltalin.tools.nbt.api;

public abstract class NBTBase {
    /** A deep copy. */
    public abstract NBTBase copy();

    /** The plain Java form: Map for a compound, List for a list, the value for a primitive. */
    public abstract Object toJava();

    /** Builds the NBT form of a plain Java value (Map, List/array, or a value); Boolean becomes a byte. */
    @SuppressWarnings("unchecked")
    public static NBTBase fromJava(Object value) {
        if (value instanceof NBTBase nbt) {
            return nbt.copy();
        }
        if (value instanceof java.util.Map<?, ?> map) {
            NBTCompound c = new NBTCompound();
            for (java.util.Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    c.set(e.getKey().toString(), fromJava(e.getValue()));
                }
            }
            return c;
        }
        if (value instanceof java.util.List<?> list) {
            NBTList l = new NBTList();
            for (Object o : list) {
                if (o != null) {
                    l.list.add(fromJava(o));
                }
            }
            return l;
        }
        return new NBTPrimitive().setData(value);
    }

    @Override
    public String toString() {
        return String.valueOf(toJava());
    }
}
