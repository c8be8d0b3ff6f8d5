/*
 * When notified for a player, damages up to a configured number of nearby living entities with the
 * registered "sacrifice" damage type, with that player as the attacker. The range and the cap come
 * from the main config. Each hit is scheduled onto the server main thread instead of being applied
 * inside notice.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SacrificeRecovery extends RecoveryBase {

    public SacrificeRecovery(MainControlAdapter adapter) {
        super(adapter);
    }

    @Override
    public void notice(AdapterEntity entity) {
        if (!(entity instanceof AdapterPlayer)){
            return;
        }
        DamageType damageType = adapter.getApi().getDamageTypeManager().getRegister("sacrifice");
        if (damageType==null){
            return;
        }
        AdapterPlayer adapterPlayer = (AdapterPlayer)entity;
        Player player = adapter.getBukkitApi().toBukkitPlayer(adapterPlayer);
        Config config = adapter.getApi().getConfigManager().getMainConfig();
        double range = config.getDouble("fight.recovery.registers.sacrifice.range",5.0);
        int amount = config.getInt("fight.recovery.registers.sacrifice.amount",6);
        // getNearbyEntities takes half-extents, so a range of 5 searches a box reaching 5 blocks
        // from the player along each axis.
        List<Entity> entities = player.getNearbyEntities(range,range,range);
        int locAmount = 0;
        for (int i = 0;i<entities.size();i++){
            // amount caps the number of scheduled hits: with amount 6 and ten eligible targets,
            // only the first six in list order are hit.
            if (locAmount>=amount){
                break;
            }
            Entity ent = entities.get(i);
            AdapterEntity adapterEntity = adapter.getBukkitApi().toPxRpgEntity(ent);
            if (adapterEntity instanceof AdapterLivingEntity){
                DamageManager.AttackType type = adapter.getApi().getDamageManager().judgeAttackType(adapterPlayer,adapterEntity);
                // A null attack type skips the entity, and it does not count toward the cap.
                if (type!=null){
                    AdapterLivingEntity livingEntity = (AdapterLivingEntity)adapterEntity;
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            // An exception from one damage call is printed and swallowed inside
                            // its own task.
                            try{
                                livingEntity.damage(adapterPlayer,damageType);
                            }catch (Exception e0){
                                e0.printStackTrace();
                            }
                        }
                    }.runTask(adapter.getBukkitApi().toBukkitPlugin(adapter.getPlugin()));
                    // A hit is counted when it is scheduled, not when the damage succeeds.
                    locAmount++;
                }
            }
        }
    }

    @Override
    public String getType() {
        return "sacrifice";
    }
}
