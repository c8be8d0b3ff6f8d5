// Stand-in for the helper library com.weltalin.tools: an NBT value (number, text, byte/int array).
package com.weltalin.tools.nbt.api;

public class NBTPrimitive extends NBTBase {
    private Object data;

    public NBTPrimitive() {
    }

    /** A Boolean is stored as the byte 1 or 0. */
    public NBTPrimitive setData(Object data) {
        this.data = data instanceof Boolean b ? (Object) (byte) (b ? 1 : 0) : data;
        return this;
    }

    public Object getData() {
        return data;
    }

    @Override
    public NBTPrimitive copy() {
        Object d = data;
        if (d instanceof byte[] a) {
            d = a.clone();
        } else if (d instanceof int[] a) {
            d = a.clone();
        } else if (d instanceof long[] a) {
            d = a.clone();
        }
        return new NBTPrimitive().setData(d);
    }

    @Override
    public Object toJava() {
        return copy().data;
    }
}
