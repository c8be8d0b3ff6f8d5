/*
 * Connects Bukkit damage and projectile events to the RPG combat system. A monitor-priority
 * handler puts any player who hits or is hit into fight state. The main damage handler asks the
 * DamageManager to classify the hit and fires a cancellable Pre event. It then computes DamageData
 * and fires a Post event whose data replaces the computed one. Finally it sets the Bukkit damage,
 * credits item-protection damage, applies vampire healing and schedules the damage display for a
 * later tick. Bow shots and other launches are refused when the player's equipment forbids them,
 * and every handler reaches the plugin's APIs through the shared MainControlAdapter.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterDamageCause;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterMob;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ItemProtectAPI;
import com.weltalin.pxrpg.api.compatible.RelationManager;
import com.weltalin.pxrpg.api.compatible.RelationType;
import com.weltalin.pxrpg.api.compatible.ui.DamageDisplayUI;
import com.weltalin.pxrpg.api.fight.DamageData;
import com.weltalin.pxrpg.api.fight.DamageHandle;
import com.weltalin.pxrpg.api.fight.DamageManager;
import com.weltalin.pxrpg.api.fight.DamageType;
import com.weltalin.pxrpg.api.fight.DamageValueReplace;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgVmapireEvent;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 伤害相关监听器
 */
public class DamageListener implements Listener{

    /**
     * Gives access to the core API, the Bukkit bridge and the plugin instance; each handler
     * fetches these per event through it.
     */
    private final MainControlAdapter adapter;
    public DamageListener(MainControlAdapter iMainControlAdapter){
        this.adapter=iMainControlAdapter;
    }
    /**
     * MONITOR runs after every other priority, and ignoreCancelled is not set, so players enter
     * fight state even when the hit was cancelled, including by onDamageCalculate.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onDamageJoinFight(EntityDamageByEntityEvent event){
        Entity damager = event.getDamager();
        Entity victim = event.getEntity();
        BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
        // Both sides are checked separately, so a player-versus-player hit puts both players in
        // fight state.
        if(damager instanceof Player){
            Player p = (Player) damager;
            AdapterPlayer ap = bukkitPxRpgAPI.toPxRpgPlayer(p);
            ap.joinFightState();
        }
        if(victim instanceof Player){
            Player p = (Player) victim;
            AdapterPlayer ap = bukkitPxRpgAPI.toPxRpgPlayer(p);
            ap.joinFightState();
        }
    }

    /**
     * Runs at the default priority and is skipped when an earlier handler has already cancelled
     * the event.
     */
    @EventHandler(ignoreCancelled =true)
    public void onDamageCalculate(EntityDamageByEntityEvent event){
        PxRpgAPI api =this.adapter.getApi();
        Logger log = api.getLogger();
        EntityDamageEvent.DamageCause dc = event.getCause();
        // Causes are matched by enum name, so listing PROJECTILE under fight.close-damage-types
        // cancels every projectile hit between entities before any classification.
        if(api.getConfigManager().getMainConfig().getStringList("fight.close-damage-types").contains(dc.name())){
            event.setCancelled(true);
            log.debug("This damage type is disabled in the configuration[{0}]","fight-log",dc.name());
            return;
        }
        Entity attackerEntity = event.getDamager();
        Entity victimEntity = event.getEntity();
        BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
        AdapterDamageCause pxRpgDamageCause = bukkitPxRpgAPI.toPxRpgDamageCause(dc);

        AdapterEntity attacker = bukkitPxRpgAPI.toPxRpgEntity(attackerEntity);
        AdapterEntity victim = bukkitPxRpgAPI.toPxRpgEntity(victimEntity);
        DamageManager damageManager = api.getDamageManager();
        //确定此次伤害类型
        DamageType dt = damageManager.judgeDamageType(attacker, victim,pxRpgDamageCause);
        // When no type matches and the manager still holds type data for this attacker and victim,
        // the hit is cancelled; otherwise the event is left untouched and vanilla damage applies.
        if (dt==null){
            if (damageManager.hasDamageTypeData(attacker,victim)) {
                event.setCancelled(true);
            }else {
                api.getLogger().debug("无法确定此次伤害类型,将由系统计算",
                        "fight-warn");
            }
            return;
        }
        // A type may redirect the pair, as the projectile type maps the arrow to its shooter; the
        // attack type is judged on this real pair, while calculation still receives the raw
        // entities.
        AdapterEntity realAttacker=dt.getRealAttacker(attacker);
        AdapterEntity realVictim=dt.getRealVictim(victim);
        DamageManager.AttackType attackType = damageManager.judgeAttackType(realAttacker,realVictim);
        //调用前置事件
        PxRpgEntityDamageEvent.Pre pre = new PxRpgEntityDamageEvent.Pre(attacker,victim,
                realAttacker,realVictim
        , attackType, dt);
        // Cancelling Pre cancels the Bukkit event before any calculation takes place.
        Bukkit.getPluginManager().callEvent(pre);
        if(pre.isCancelled()){
            event.setCancelled(true);
            return;
        }
        //伤害计算开始
        long time = System.currentTimeMillis();
        DamageData dd = damageManager.calculationDamage(attacker, victim,pxRpgDamageCause);
        // The pair's type data is removed right after calculation, whatever the outcome, so a
        // leftover entry cannot cancel a later hit through the check above.
        damageManager.removeDamageTypeData(attacker,victim);
        // Null data means the manager does not handle this hit; the event is kept and the server
        // computes the damage.
        if(dd==null){
            log.debug("The damage is computed by the server","fight-info");
            log.debug("time: [{0}] ms","fight-time",
                    Long.toString(System.currentTimeMillis()-time));
            return;
        }
        if(dd.isCancel()){
            event.setCancelled(true);
            return;
        }
        //调用后置事件
        PxRpgEntityDamageEvent.Post post =
                new PxRpgEntityDamageEvent.Post(attacker,victim,realAttacker,realVictim, dd);
        Bukkit.getPluginManager().callEvent(post);
        // Post listeners may swap the DamageData, so everything below reads the returned data
        // rather than the calculated one.
        dd = post.getDamageData();
        if(pre.isCancelled()){
            event.setCancelled(true);
            return;
        }
        if(dd.isCancel()) {
            event.setCancelled(true);
            log.debug("time: [{0}] ms","fight-time",
                    Long.toString(System.currentTimeMillis()-time));
            return;
        }
        //日志输出
        if (dd.isEmpty()){
            log.debug("没有任何伤害在此次攻击中","fight-info");
            event.setCancelled(true);
            log.debug("time: [{0}] ms","fight-time",
                    Long.toString(System.currentTimeMillis()-time));
            return;
        }
        log.debug("====================Start of attack====================",
                "fight-info");
        // Damage and vampire are summed over every handle that hit; misses are only counted.
        double maxDamage=0.0d,maxVmapire=0.0d;
        int missAmount = 0;
        log.debug("attack type: [{0}]","fight-info",dd.getAttackType().name());
        DamageType dt1 = dd.getDamageType();
        DamageValueReplace dvr = dd.getDamageValueReplace();
        // Only replacements that provide an additional path, such as projectile and skill ones,
        // add it to the log.
        if(dvr!=null && dvr.additionalPath()!=null) {
            log.debug("damage type: [{0}],Additional data[{1}]",
                    "fight-info", dt1.name(),dvr.additionalPath());
        }else {
            log.debug("damage type: [{0}]",
                    "fight-info", dt1.name());
        }
        for(Map.Entry<DamageHandle, DamageData.Data> entry:dd.entrySet()) {
            DamageData.Data data = entry.getValue();
            if (data.isHit()) {
                maxDamage += data.getDamage();
                maxVmapire += data.getVampire();
                String msg = "Attack type [{0}] deals damage [{1}] recovers HP [{2}]";
                log.debug(msg, "fight-info", entry.getKey().getType(),
                        Double.toString(data.getDamage()),
                        Double.toString(data.getVampire())
                );
            }else {
                missAmount+=1;
                log.debug("Attack type [{0}] misses","fight-info",
                        entry.getKey().getDisplay());
            }
        }
        boolean allMiss=false;
        // When neither total is positive the hit is cancelled, and allMiss is set only if at least
        // one handle missed, e.g. two missing handles give missAmount 2 and allMiss true, while
        // handles that hit for 0 leave it false.
        if(maxDamage<=0.0d && maxVmapire<=0.0d){
            if(missAmount>0){
                allMiss=true;
                log.debug("The damage was miss","fight-info");
            }else {
                log.debug("No damage caused by this attack","fight-info");
            }
            event.setCancelled(true);
        }else {
            // A positive total at or below 1 is raised to 1, e.g. 0.4 becomes 1, and a hit with
            // only vampire and no damage also deals 1.
            if (maxDamage<=1){
                maxDamage=1d;
            }
            // This sets the base damage; Bukkit's modifiers still apply afterwards, which is why
            // the final damage logged below can differ.
            event.setDamage(maxDamage);
            // The damage each player deals to a mob chooses the loot's owner (the top damager).
            if(dd.getRealAttacker() instanceof AdapterPlayer && dd.getRealVictim() instanceof AdapterMob
                    && api.getRelationManager().isEnableAPI(RelationType.ITEMPROTECT)){
                ((ItemProtectAPI) api.getRelationManager().getAPI(RelationType.ITEMPROTECT))
                        .addMobDamage((AdapterPlayer) dd.getRealAttacker(), (AdapterMob) dd.getRealVictim(), maxDamage);
            }
            // Healing goes to the real attacker, such as the shooter of an arrow, only if it is
            // living; PxRpgVmapireEvent listeners may cancel it or change the amount.
            if(maxVmapire>0){
                AdapterEntity realAttackerE=dd.getRealAttacker();
                if(realAttackerE instanceof AdapterLivingEntity){
                    AdapterLivingEntity realAttackerLE = (AdapterLivingEntity) realAttackerE;
                    PxRpgVmapireEvent evt = new PxRpgVmapireEvent(realAttackerLE,maxVmapire,dd);
                    Bukkit.getPluginManager().callEvent(evt);
                    if(!evt.isCancelled()){
                        // Healing is clamped to maximum health, e.g. health 18, max 20 and amount
                        // 5 give 20.
                        double locHealth =Math.min(realAttackerLE.getMaxHealth()
                                ,realAttackerLE.getHealth()+evt.getAmount());
                        log.debug("Blood absorption value [{0}], recovered to [{1}]",
                                "fight-info",
                                Double.toString(maxVmapire),
                                Double.toString(locHealth)
                        );
                        realAttackerLE.setHealth(locHealth);
                    }
                }
            }

            log.debug("calculation damage: [{0}]","fight-info",
                    Double.toString(maxDamage));
            log.debug("final damage: [{0}]","fight-info",
                    Double.toString(event.getFinalDamage()));
            log.debug("time: [{0}] ms","fight-time",
                    Long.toString(System.currentTimeMillis()-time));

        }
        // Effectively final copies are needed for the anonymous task below.
        boolean miss =allMiss;
        DamageData damageDataFinal = dd;
        // The display runs in a later main-thread task, so it reads the cancel state left by every
        // handler. A cancelled hit is shown only when it was an all-miss.
        new BukkitRunnable(){
            @Override
            public void run() {
                if(event.isCancelled() && !miss){
                    return;
                }
                RelationManager rm = api.getRelationManager();
                if(rm.isEnableAPI(RelationType.DAMAGE)){
                    DamageDisplayUI displayUI = (DamageDisplayUI) rm.getAPI(RelationType.DAMAGE);
                    displayUI.displayDamageDatas(damageDataFinal);
                }
            }
        }.runTask(bukkitPxRpgAPI.toBukkitPlugin(this.adapter.getPlugin()));
    }

    /**
     * Only players are checked; when canShoot is false the player is told and the shot is
     * cancelled, so no arrow is fired.
     */
    @EventHandler(ignoreCancelled = true)
    public void onShootBow(EntityShootBowEvent event){
        LivingEntity le = event.getEntity();
        if(!(le instanceof Player)){return;}
        Player p = (Player) le;
        AdapterPlayer ap = this.adapter.getBukkitApi().toPxRpgPlayer(p);
        if(!ap.canShoot()){
            ap.sendMessage("Please equip bow and arrow weapons before shooting");
            event.setCancelled(true);
        }
    }
    /**
     * Arrows are left to onShootBow, so this gates thrown projectiles; only player shooters are
     * checked.
     */
    @EventHandler(ignoreCancelled = true)
    public void onProjectileLaunch(ProjectileLaunchEvent event){
        Projectile pro = event.getEntity();
        if(pro instanceof Arrow){return;}
        ProjectileSource shooter = pro.getShooter();
        if(shooter==null){return;}
        if(!(shooter instanceof Player)){return;}
        Player p = (Player) shooter;
        BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
        AdapterPlayer ap = bukkitPxRpgAPI.toPxRpgPlayer(
                p);
        if(!ap.canProjectile()){
            ap.sendMessage("Please equip the weapon to throw again");
            event.setCancelled(true);
        }else {
            // For an allowed throw from the weapon slot with weapon limitation on, the player's
            // equipment display is refreshed in an asynchronous task.
            if(ap.isWeaponSlot() && bukkitPxRpgAPI.isEnableWeaponLimitation()) {
                new BukkitRunnable(){
                    @Override
                    public void run() {
                        ap.updateMinecraftEquipDisplay();
                    }
                }.runTaskAsynchronously(bukkitPxRpgAPI.toBukkitPlugin(this.adapter.getPlugin()));
            }
        }

    }
    /**
     * Has no ignoreCancelled or priority setting; with weapon limitation on, an egg thrown from
     * the weapon slot never hatches.
     */
    @EventHandler
    public void onEggThrow(PlayerEggThrowEvent event){
        Player p = event.getPlayer();
        BukkitPxRpgAPI bukkitPxRpgAPI = this.adapter.getBukkitApi();
        AdapterPlayer ap = bukkitPxRpgAPI.toPxRpgPlayer(p);
        if(ap.isWeaponSlot() && bukkitPxRpgAPI.isEnableWeaponLimitation()){
            event.setHatching(false);
        }
    }
}
