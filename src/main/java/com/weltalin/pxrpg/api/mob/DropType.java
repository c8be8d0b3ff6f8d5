/*
 * A drop kind, named by a prefix and its required argument names. It builds a DropExecutor from
 * resolved parameters and a mob.
 */
package com.weltalin.pxrpg.api.mob;

import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.util.ParameterResolver;

import java.util.List;

public interface DropType {
    List<String> getMustArgs();
    String getPrefix();
    DropExecutor spawnDropInfo(ParameterResolver data, AdapterMob mob);
}
