/*
 * Registry of DamageType objects keyed by name; judgeDamageType in DamageManagerImpl walks its
 * keys in order and returns the first type that accepts a hit.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageTypeManager;

public class DamageTypeManagerImpl extends AbstractRegister<DamageType> implements DamageTypeManager {
    private final MainControlAdapter mainControl;
    public DamageTypeManagerImpl(MainControlAdapter iMainControlAdapter) {
        this.mainControl = iMainControlAdapter;
        this.mainControl.getBukkitApi();
    }

    @Override
    public String getType() {
        return "DamageTypeManager";
    }
}
