/*
 * Bukkit listener that passes SkillAPI events to pxrpg. A player's skill damage is stored as a
 * SkillDamageRecord in that player's metadata under SkillApiAdapter.CAST_META_KEY, which the
 * adapter reads to tell skill hits from other damage. The record is removed at pxrpg's post-damage
 * event whenever the real damager is a player. Mana that SkillAPI spends is also subtracted from
 * pxrpg's mana, and health is saved into SkillAPI data when a player quits.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterLivingEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.SkillDamageData;
import com.weltalin.pxrpg.bukkit.api.event.PxRpgEntityDamageEvent;
import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.event.PlayerManaLossEvent;
import com.sucy.skill.api.event.SkillDamageEvent;
import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.skills.Skill;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SkillApiListener implements Listener {
    private final MainControlAdapter mainControl;

    public SkillApiListener(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        PlayerData pd = SkillAPI.getPlayerData(p);
        // The player's health at quit time is stored as SkillAPI's last health value.
        pd.setLastHealth(p.getHealth());
    }

    /**
     * MONITOR priority with ignoreCancelled means this runs after other handlers and only for
     * losses that were not cancelled; for example pxrpg mana 50 and a loss of 12 leaves 38.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerManaLoss(PlayerManaLossEvent e) {
        double amount = e.getAmount();
        PlayerData pd = e.getPlayerData();
        Player p = pd.getPlayer();
        AdapterPlayer ap = mainControl.getBukkitApi().toPxRpgPlayer(p);
        double mana = ap.getMana();
        mana -= amount;
        ap.setMana(mana);
    }

    @EventHandler
    public void onSkillDamage(SkillDamageEvent e) {
        Skill skill = e.getSkill();
        LivingEntity damager = e.getDamager();
        // Only player casters are recorded, since the metadata is stored on the pxrpg player.
        if (!(damager instanceof Player)) {
            return;
        }
        Player p = (Player) damager;
        PlayerData pd = SkillAPI.getPlayerData(p);
        String skillType = skill.getKey();
        // The level stays 0 when the player's SkillAPI data does not list the skill.
        int skillLevel = 0;
        if (pd.hasSkill(skillType)) {
            skillLevel = pd.getSkill(skillType).getLevel();
        }
        LivingEntity target = e.getTarget();
        AdapterLivingEntity victim = mainControl.getBukkitApi().toPxRpgLivingEntity(target);
        AdapterPlayer player = mainControl.getBukkitApi().toPxRpgPlayer(p);
        AdapterLivingEntity attacker = player;
        SkillDamageData sdd = new SkillDamageRecord(skillType, skillLevel, e.getClassification(), e.getDamage(), attacker, victim);
        // Replaces any record still stored from an earlier skill hit.
        player.setMeta(SkillApiAdapter.CAST_META_KEY, sdd);
    }

    @EventHandler
    public void onEntityDamagePost(PxRpgEntityDamageEvent.Post evt) {
        AdapterEntity realDamager = evt.getRealDamager();
        // Cleared for every player damager, whether or not the finished damage came from a skill.
        if (realDamager instanceof AdapterPlayer) {
            realDamager.removeMeta(SkillApiAdapter.CAST_META_KEY);
        }
    }
}
