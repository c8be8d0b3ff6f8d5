/*
 * Declares a decomposition condition that has a prefix and required argument names. It is tested
 * against an item stack, a player and parsed parameters.
 */
package com.weltalin.pxrpg.api.item.decompose;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;

public interface DecomposeType {

    @Override
    int hashCode();

    @Override
    boolean equals(Object o);

    boolean isRequirements(AdapterItemStack itemStack, AdapterPlayer player, ParameterResolver parsed);

    String getPrefix();

    List<String> getMustArgs();
}
