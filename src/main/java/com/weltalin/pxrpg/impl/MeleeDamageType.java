/*
 * Damage type "damage" that matches only the ENTITY_ATTACK cause and refuses the hit when the
 * attacker is a player whose canHurt is false.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.fight.DamageType;

import org.bukkit.event.entity.EntityDamageEvent;

public class MeleeDamageType extends AbstractDamageType implements DamageType {
    /**
     * Serves both as this type's key and as the public constant other code can match against.
     */
    public static final String TYPE_KEY="damage";
    private final MainControlAdapter adapter;
    public MeleeDamageType(MainControlAdapter iMainControlAdapter){
        super(TYPE_KEY,"DAMAGE");
        this.adapter=iMainControlAdapter;
        this.adapter.getBukkitApi();
    }

    /**
     * Only player attackers get the extra canHurt check; non-players go straight to the base
     * rules.
     */
    @Override
    public boolean canDamage(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause adapter) {
        if(attacker instanceof AdapterPlayer){
            AdapterPlayer ap = (AdapterPlayer) attacker;
            if(!ap.canHurt()){
                return false;
            }
        }
        return super.canDamage(attacker,victim,adapter);
    }

    @Override
    public boolean verifyDamageType(AdapterEntity attcker, AdapterEntity victim, AdapterDamageCause adapter) {
        // The adapted cause must wrap a Bukkit DamageCause, or the cast throws; any other cause,
        // such as PROJECTILE, is left to other types.
        EntityDamageEvent.DamageCause dc = (EntityDamageEvent.DamageCause) adapter.getObject();
        return EntityDamageEvent.DamageCause.ENTITY_ATTACK.equals(dc);
    }

}
