/*
 * Cancellable event carrying a living entity, a double amount and the DamageData it came from.
 * Only the amount can change after construction.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.fight.DamageData;

public class PxRpgVmapireEvent extends PxRpgCancelEvent {
    private final AdapterLivingEntity entity;
    private double amount;
    private final DamageData damageData;

    public PxRpgVmapireEvent(AdapterLivingEntity entity,double amount,DamageData damageData){
        this.entity = entity;
        this.amount = amount;
        this.damageData = damageData;
    }

    public AdapterLivingEntity getEntity() {
        return entity;
    }

    public double getAmount() {
        return amount;
    }

    public DamageData getDamageData() {
        return damageData;
    }

    /**
     * Returns the event itself so calls can be chained; for example, setAmount(0).getAmount()
     * yields 0.0.
     */
    public PxRpgVmapireEvent setAmount(double amount){
        this.amount = amount;
        return this;
    }
}
