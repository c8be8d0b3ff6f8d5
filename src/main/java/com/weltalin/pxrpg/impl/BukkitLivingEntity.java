/*
 * Adapts a Bukkit LivingEntity to the plugin's living-entity interface: health reads pass straight
 * through, and health writes are clamped. Damage goes through the plugin's damage manager. The
 * manager first decides the attack type, then records the damage type for the attacker and victim
 * pair. Only after that does it trigger a Bukkit damage call of a fixed 1.0, attributed to the
 * attacker's Bukkit entity.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class BukkitLivingEntity extends EntityAdapter implements AdapterLivingEntity {
    private final LivingEntity livingEntity;

    public BukkitLivingEntity(LivingEntity livingEntity) {
        super(livingEntity);
        this.livingEntity = livingEntity;
    }

    @Override
    public double getHealth() {
        return livingEntity.getHealth();
    }

    @Override
    public void setHealth(double health) {
        // Clamps to the range 0..max health: -5 becomes 0, and 30 with a max of 20 becomes 20.
        // Dead entities are left unchanged.
        if (health<0) health=0;
        if (livingEntity.isDead()) return;
        livingEntity.setHealth(Math.min(health,livingEntity.getMaxHealth()));
    }


    @Override
    public double getMaxHealth() {
        return livingEntity.getMaxHealth();
    }

    @Override
    public void setMaxHealth(double maxhealth) {
       livingEntity.setMaxHealth(maxhealth);
       livingEntity.getMaxHealth();
    }

    @Override
    public boolean isDead() {
        return livingEntity.isDead();
    }

    @Override
    public void damage(AdapterEntity entity) {
        // Uses the damage type registered as "damage" as the default.
        damage(entity, mainControl.getApi().getDamageTypeManager().getRegister("damage"));
    }

    @Override
    public void damage(AdapterEntity entity, DamageType damageType) {
        DamageManager.AttackType at = mainControl.getApi().getDamageManager().judgeAttackType(entity,this);
        // A null attack type means nothing is recorded or dealt. The type data is stored before
        // the Bukkit damage call, so it already exists while that call runs.
        if (at==null)return;
        mainControl.getApi().getDamageManager().setDamageTypeData(entity,this,at,damageType);
        livingEntity.damage(1.0D,mainControl.getBukkitApi().toBukkitEntity(entity));
    }

    @Override
    public AdapterPlayer getLastKillEntity() {
        // Only a player killer is reported. With no killer the result is null.
        Player p = livingEntity.getKiller();
        if (p==null)return null;
        return mainControl.getBukkitApi().toPxRpgPlayer(p);
    }


}
