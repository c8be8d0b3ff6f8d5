/*
 * Holds the MainControlAdapter that the recovery subclasses use to reach the PxRpg API, the Bukkit
 * bridge and the plugin.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.recovery.Recovery;

public abstract class RecoveryBase implements Recovery {
    protected final MainControlAdapter adapter;

    public RecoveryBase(MainControlAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public abstract void notice(AdapterEntity entity);

    @Override
    public abstract String getType();
}
