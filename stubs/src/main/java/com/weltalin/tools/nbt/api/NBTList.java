// Stand-in for the helper library com.weltalin.tools: an NBT list.
package com.weltalin.tools.nbt.api;

import java.util.ArrayList;
import java.util.List;

public class NBTList extends NBTBase {
    public final List<NBTBase> list = new ArrayList<>();

    public NBTList() {
    }

    /** Null elements are skipped. */
    public NBTList addAll(NBTBase... values) {
        for (NBTBase v : values) {
            if (v != null) {
                list.add(v);
            }
        }
        return this;
    }

    @Override
    public NBTList copy() {
        NBTList l = new NBTList();
        for (NBTBase b : list) {
            l.list.add(b.copy());
        }
        return l;
    }

    @Override
    public List<Object> toJava() {
        List<Object> out = new ArrayList<>();
        for (NBTBase b : list) {
            out.add(b.toJava());
        }
        return out;
    }
}
