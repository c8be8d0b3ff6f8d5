/*
 * Damage type "sacrifice" that matches when the victim carries metadata keyed by META_PREFIX plus
 * the attacker's UUID, whatever the cause; the attacker is kept as its own real attacker.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.fight.DamageType;

public class SacrificeDamageType extends AbstractDamageType implements DamageType {
    private final MainControlAdapter adapter;

    public static final String TYPE_KEY = "sacrifice";
    /**
     * Metadata keys take the form "pxrpg-sacrifice-" followed by the attacker's UUID string.
     */
    public static final String META_PREFIX = "pxrpg-sacrifice-";


    public SacrificeDamageType(MainControlAdapter iMainControlAdapter){
        super(TYPE_KEY,"SACRIFICE");
        this.adapter=iMainControlAdapter;
        this.adapter.getBukkitApi();
    }

    /**
     * No redirection here, unlike the projectile type, so the entity that dealt the hit is
     * credited with it.
     */
    @Override
    public AdapterEntity getRealAttacker(AdapterEntity attacker) {
        return attacker;
    }

    @Override
    public boolean verifyDamageType(AdapterEntity attacker, AdapterEntity victim, AdapterDamageCause adapter) {
        String path = META_PREFIX+attacker.getUUID().toString();
        return victim.hasMeta(path);
    }


}
