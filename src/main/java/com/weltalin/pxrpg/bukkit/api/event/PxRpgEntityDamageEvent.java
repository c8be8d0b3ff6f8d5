/*
 * Cancellable damage event carrying four entities: the damager and target, plus a separate "real"
 * damager and target. Because the constructor is protected, instances come through the nested Pre
 * and Post classes. Pre adds the attack type and damage type, and Post adds a DamageData. All of
 * them inherit PxRpgEvent's handler list, so they share it with that class's other subclasses.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;

import org.bukkit.event.Cancellable;

public class PxRpgEntityDamageEvent extends PxRpgEvent implements Cancellable {
    private boolean cancelled = false;
    private final AdapterEntity damager;
    private final AdapterEntity entity;
    private final AdapterEntity realDamager;
    private final AdapterEntity realTarget;
    /**
     * Arguments map by position: attack becomes damager, target becomes entity, realAttack becomes
     * realDamager, and realTarget keeps its name.
     */
    protected PxRpgEntityDamageEvent(AdapterEntity attack, AdapterEntity target, AdapterEntity realAttack, AdapterEntity realTarget){
        this.entity = target;
        this.damager =attack;
        this.realDamager = realAttack;
        this.realTarget = realTarget;
    }

    public AdapterEntity getRealDamager() {
        return realDamager;
    }

    /**
     * Returns realTarget; the name mirrors getEntity in the same way that getRealDamager mirrors
     * getDamager.
     */
    public AdapterEntity getRealEntity() {
        return realTarget;
    }

    public AdapterEntity getDamager() {
        return damager;
    }

    public AdapterEntity getEntity() {
        return entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static class Pre extends PxRpgEntityDamageEvent{
        private final DamageManager.AttackType attackType;
        private final DamageType damageType;
        public Pre(AdapterEntity damager, AdapterEntity target, AdapterEntity realDamager, AdapterEntity realTarget, DamageManager.AttackType attackType, DamageType damageType) {
            super(damager, target,realDamager,realTarget);
            this.attackType = attackType;
            this.damageType = damageType;
        }

        public DamageManager.AttackType getAttackType() {
            return attackType;
        }

        public DamageType getDamageType() {
            return damageType;
        }
    }

    public static class Post extends PxRpgEntityDamageEvent{
        private final DamageData damageData;
        /**
         * The first argument becomes the damager whatever kind of entity it is, despite the
         * parameter name.
         */
        public Post(AdapterEntity player, AdapterEntity target, AdapterEntity realDamager, AdapterEntity realTarget, DamageData damageData){
            super(player, target, realDamager, realTarget);
            this.damageData = damageData;
        }

        public DamageData getDamageData() {
            return damageData;
        }
    }

}
