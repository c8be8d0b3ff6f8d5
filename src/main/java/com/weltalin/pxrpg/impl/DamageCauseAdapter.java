/*
 * Wraps a Bukkit damage cause and exposes it to the plugin API as its enum constant name, for
 * example "FALL".
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;

import org.bukkit.event.entity.EntityDamageEvent;

public class DamageCauseAdapter extends ObjectAdapter implements AdapterDamageCause {
    private final EntityDamageEvent.DamageCause damageCause;

    public DamageCauseAdapter(EntityDamageEvent.DamageCause cause) {
        super(cause);
        damageCause = cause;
    }


    @Override
    public String getDamageCauseType() {
        return damageCause.name();
    }
}
