/*
 * Damage type "projectiel" for PROJECTILE-cause hits whose damager is a projectile shot by a
 * living entity. It redirects the real attacker to that shooter and tags the damage with the
 * attacker's entity type through ProjectileDamageReplace.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.projectiles.ProjectileSource;

public class ProjectileDamageType extends AbstractDamageType implements DamageType {
    private final MainControlAdapter adapter;



    public ProjectileDamageType(MainControlAdapter iMainControlAdapter){
        super("projectiel","PROJECTIEL");
        this.adapter=iMainControlAdapter;
    }

    /**
     * Returns null when the damager is not a projectile or its shooter is not living, e.g. a block
     * source; verifyDamageType relies on this null to reject the hit.
     */
    @Override
    public AdapterEntity getRealAttacker(AdapterEntity attacker) {
        BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
        Entity ent =bukkitPxRpgAPI.toBukkitEntity(attacker);
        if(ent instanceof Projectile){
            Projectile pro = (Projectile) ent;
            ProjectileSource ps = pro.getShooter();
            if(ps instanceof LivingEntity){
                return bukkitPxRpgAPI.toPxRpgLivingEntity((LivingEntity) ps);
            }
        }
        return null;
    }

    @Override
    public boolean verifyDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause adapter) {
        EntityDamageEvent.DamageCause dc = (EntityDamageEvent.DamageCause) adapter.getObject();
        // An arrow from a non-living source has the PROJECTILE cause but no living shooter, so it
        // still fails here.
        if(dc==EntityDamageEvent.DamageCause.PROJECTILE){
            return getRealAttacker(attacker)!=null;
        }
        return false;
    }

    /**
     * The path comes from the entity type of the attacker passed in; if that is the projectile
     * itself, an ARROW gives the path "arrow".
     */
    @Override
    public DamageValueReplace createReplace(AdapterEntity attcker, AdapterEntity victim) {
        return new ProjectileDamageReplace(attcker.getEntityType());
    }
}
