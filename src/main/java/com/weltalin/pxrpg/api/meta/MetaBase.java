/*
 * Common base for meta values that convert to NBT, read back from NBT, and convert to a JSON form.
 */
package com.weltalin.pxrpg.api.meta;

import com.weltalin.tools.nbt.api.NBTBase;

public interface MetaBase {
    NBTBase toNBT();
    void fromNBT(NBTBase nbt);
    Object toJSON();
}
