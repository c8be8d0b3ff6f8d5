/*
 * An ordered list of meta values that can be added one at a time, in bulk or by merging. It
 * converts to NBT and JSON arrays and reads back from JSON.
 */
package com.weltalin.pxrpg.api.meta;

import com.weltalin.tools.json.simple.JSONArray;
import com.weltalin.tools.nbt.api.NBTList;

import java.util.Collection;
import java.util.List;

public interface MetaList extends MetaBase {

    MetaList add(Object obj);

    void merge(MetaList list);

    /**
     * Passing a single MetaList resolves to addAll(MetaList), not this varargs form, because Java
     * tries fixed-arity overloads first.
     */
    MetaList addAll(Object... obj);

    MetaList addAll(MetaList list);


    MetaList addAll(Collection<?> c);

    List<MetaBase> getList();


    /**
     * Covariant override, so callers get an NBTList directly.
     */
    @Override
    public NBTList toNBT();

    @Override
    public JSONArray toJSON();

    void fromJSON(JSONArray array);
}
