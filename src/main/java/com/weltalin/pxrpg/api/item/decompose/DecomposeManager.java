/*
 * Entry point for decomposition: checks whether a player may decompose an item stack, then
 * produces the resulting stacks.
 */
package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

import java.util.List;

public interface DecomposeManager {
    boolean canDecompose(AdapterItemStack decomposeItem, AdapterPlayer player);

    List<AdapterItemStack> decompose(AdapterItemStack decomposeItem, AdapterPlayer player);
}
