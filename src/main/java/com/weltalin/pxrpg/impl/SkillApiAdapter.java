/*
 * Connects pxrpg's class, mana, skill-point and skill-damage interfaces to the SkillAPI plugin,
 * translating each pxrpg player to a Bukkit player and then to SkillAPI player data. Construction
 * registers a SkillApiFightReplace with pxrpg's replace manager, and onEnable registers a
 * SkillApiListener once SkillAPI is enabled. The listener stores a SkillDamageRecord on the
 * attacking player under CAST_META_KEY, and the skill-damage methods here read or remove that
 * metadata. Class changes keep pxrpg's class tree and SkillAPI's professions in step by adding a
 * missing parent class before its child.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Logger;
import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.api.adapter.AdapterEntity;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.compatible.ClassAPI;
import com.weltalin.pxrpg.api.compatible.SkillAPI;
import com.weltalin.pxrpg.api.compatible.SkillDamageData;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;
import com.weltalin.pxrpg.api.player.PlayerClass;
import com.weltalin.pxrpg.api.player.PlayerDataManager;
import com.weltalin.pxrpg.api.register.Register;
import com.weltalin.pxrpg.api.replace.Replace;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SkillApiAdapter implements ClassAPI, SkillAPI {
    /**
     * Metadata key shared with SkillApiListener, which writes a SkillDamageRecord under it when a
     * player's skill deals damage and removes it after pxrpg's post-damage event.
     */
    public final static String CAST_META_KEY = "pxrpg-skillapi-cast";
    /**
     * Returned by getType and also passed to the logger with each debug message of this class.
     */
    public final static String skillApiType = "skillapi";
    private final MainControlAdapter mainControl;
    /**
     * Set only after the listener is registered, so a call to onEnable while SkillAPI is disabled
     * leaves it false and a later call tries again.
     */
    private boolean listenerRegistered;

    public SkillApiAdapter(MainControlAdapter mainControl) {
        this.mainControl = mainControl;
        SkillApiFightReplace replaceSKillAPIFight = new SkillApiFightReplace(mainControl);
        Register.RegisterData<Replace> create = Register.createRegisterData(replaceSKillAPIFight.getType(), mainControl.getPlugin(), replaceSKillAPIFight);
        boolean register = mainControl.getApi().getReplaceManager().register(create);
        // A failed registration is only logged; the adapter is still built, but fight placeholders
        // will not be replaced.
        if (!register){
            mainControl.getApi().getLogger().debug("Skillapi battle variable sign registration failed", "config");
        }
    }

    @Override
    public boolean isSkillDamage(AdapterEntity attacker, AdapterEntity victim) {
        if (!attacker.hasMeta(CAST_META_KEY)) {
            return false;
        }
        SkillDamageData sdd = getSkillDamageData(attacker, victim);
        // A stored record only counts for the victim it names: if the last skill hit target A, a
        // hit on B returns false while the record for A remains.
        boolean sameVictim = victim.getUUID().equals(sdd.getVictim().getUUID());
        return sameVictim;
    }

    @Override
    public SkillDamageData getSkillDamageData(AdapterEntity attacker, AdapterEntity victim) {
        return (SkillDamageData) attacker.getMeta(CAST_META_KEY);
    }

    @Override
    public void removeSkillDamageData(AdapterEntity attacker, AdapterEntity victim) {
        attacker.removeMeta(CAST_META_KEY);
    }


    @Override
    public boolean hasSkillPointModel() {
        return true;
    }

    @Override
    public boolean hasManaModel() {
        return true;
    }

    @Override
    public boolean hasClassModel() {
        return true;
    }

    @Override
    public void playerJoinGame(AdapterPlayer player) {
    }

    @Override
    public void playerQuitGame(AdapterPlayer player) {

    }

    @Override
    public boolean init(Config config) {
        return true;
    }

    @Override
    public boolean hasPlayerClass(AdapterPlayer player, String classType) {
        Player p = mainControl.getBukkitApi().toBukkitPlayer(player);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(p);
        RPGClass class1 = com.sucy.skill.SkillAPI.getClass(classType);
        if (pd != null && class1 != null && pd.hasClass(class1.getGroup())) {
            RPGClass skclass = pd.getClass(class1.getGroup()).getData();
            String name = skclass.getName();
            // walk up the parent chain until the requested class is found
            while (!name.equals(classType)) {
                if (skclass.hasParent()) {
                    skclass = skclass.getParent();
                    name = skclass.getName();
                } else {
                    // The root of the chain was reached without a name match.
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean addPlayerClass(AdapterPlayer player, PlayerClass pc) {
        Player p = mainControl.getBukkitApi().toBukkitPlayer(player);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(p);
        String type = pc.getClasses().getType();
        RPGClass class1 = com.sucy.skill.SkillAPI.getClass(type);
        PxRpgAPI api = mainControl.getApi();
        Logger logger = api.getLogger();
        if (class1 == null) {
            logger.debug("Compatible occupation failed, skillapi could not find the occupation [{0}]", skillApiType, type);
            return false;
        }
        if (pd == null) {
            logger.debug("Compatibility career failed, skillapi player [{0}] data does not exist", skillApiType, player.getName());
            return false;
        }
        if (hasPlayerClass(player, type)) {
            return false;
        } else {
            ClassesManager cm = api.getClassesManager();
            PlayerDataManager pdm = api.getPlayerDataManager();
            com.weltalin.pxrpg.api.player.PlayerData ppd = pdm.getPlayerData(player);
            Classes loc = cm.getRegister(type);
            // The pxrpg parent class is professed first through a recursive call, so a class two
            // levels deep adds its grandparent, then its parent, then itself.
            if (loc.hasParent()) {
                Classes upper = loc.getParent();
                PlayerClass pc1 = ppd.getPlayerClass(upper.getType());
                if (!hasPlayerClass(player, pc1.getClasses().getType())) {
                    addPlayerClass(player, pc1);
                }
            }
            // The original op flag is saved before the try so the finally block can restore it
            // even when profess throws.
            boolean isOP = p.isOp();
            // profess is run with temporary op rights, restored afterwards
            try {
                p.setOp(true);
                boolean ca = pd.profess(class1);
                if (ca) {
                    // On success the SkillAPI level is copied from the pxrpg PlayerClass, with
                    // setPlayerClassLevel raising values below 1 to 1.
                    setPlayerClassLevel(player, type, pc.getLevel());
                } else {
                    logger.debug("Compatible occupation failed, Please check whether the occupation configuration of pxrpg is consistent with that of skillapi", skillApiType);
                }
                return ca;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                p.setOp(isOP);
            }
            return false;
        }
    }

    @Override
    public boolean removePlayerClass(AdapterPlayer player, String classType) {
        Player p = mainControl.getBukkitApi().toBukkitPlayer(player);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(p);
        RPGClass class1 = com.sucy.skill.SkillAPI.getClass(classType);
        PxRpgAPI api = mainControl.getApi();
        Logger logger = api.getLogger();
        if (class1 == null) {
            logger.debug("Skillapi did not find the occupation [{0}]", skillApiType, classType);
            return false;
        }
        if (pd == null) {
            logger.debug("Compatibility career failed, skillapi player [{0}] data does not exist", skillApiType, player.getName());
            return false;
        }
        if (pd.hasClass(class1.getGroup())) {
            com.sucy.skill.api.player.PlayerClass class2 = pd.getClass(class1.getGroup());
            pd.reset(class2.getData().getGroup());
            ClassesManager cm = api.getClassesManager();
            PlayerDataManager pdm = api.getPlayerDataManager();
            com.weltalin.pxrpg.api.player.PlayerData ppd = pdm.getPlayerData(player);
            Classes loc = cm.getRegister(classType);
            // When pxrpg has no registration for the class, false is returned even though the
            // SkillAPI group was already reset.
            if (loc != null) {
                if (loc.hasParent()) {
                    Classes upper = loc.getParent();
                    PlayerClass pc1 = ppd.getPlayerClass(upper.getType());
                    if (!hasPlayerClass(player, pc1.getClasses().getType())) {
                        addPlayerClass(player, pc1);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayerMaxMana(AdapterPlayer p, double maxMana) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(player);
        if (pd != null) {
            double max = pd.getMaxMana();
            pd.addMaxMana(-max);
            pd.addMaxMana(maxMana);
        }
    }

    @Override
    public void setPlayerMana(AdapterPlayer p, double mana) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(player);
        if (pd != null) {
            pd.setMana(mana);
        }
    }

    @Override
    public void setMainPlayerClass(AdapterPlayer p, PlayerClass pc) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(player);
        RPGClass class1 = com.sucy.skill.SkillAPI.getClass(pc.getClasses().getType());
        if (class1 == null) {
            mainControl.getApi().getLogger().debug("Compatibility career failed, skillapi player [{0}] data does not exist", skillApiType, p.getName());
            return;
        }
        if (pd != null && !pd.hasClass(class1.getGroup())) {
            addPlayerClass(p, pc);
        }
    }

    @Override
    public void setPlayerClassExp(AdapterPlayer p, String classType, double exp) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        com.sucy.skill.SkillAPI.getPlayerData(player);
    }

    @Override
    public void setPlayerClassLevel(AdapterPlayer p, String classType, int level) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(player);
        if (pd != null) {
            RPGClass class1 = com.sucy.skill.SkillAPI.getClass(classType);
            if (class1 == null) {
                mainControl.getApi().getLogger().debug("Compatibility class failed, skillapi did not find the class [{0}]", skillApiType, classType);
                return;
            }
            if (pd.hasClass(class1.getGroup())) {
                com.sucy.skill.api.player.PlayerClass pc = pd.getClass(class1.getGroup());
                // Levels below 1 become 1, so 0 or -3 is stored as level 1.
                if (level < 1) {
                    level = 1;
                }
                pc.setLevel(level);
            }
        }
    }

    @Override
    public void setPoint(AdapterPlayer p, PlayerClass pc, int point) {
        Player player = mainControl.getBukkitApi().toBukkitPlayer(p);
        PlayerData pd = com.sucy.skill.SkillAPI.getPlayerData(player);
        if (pd == null) {
            return;
        }
        Collection<com.sucy.skill.api.player.PlayerClass> classes = pd.getClasses();
        for (com.sucy.skill.api.player.PlayerClass aClass : classes) {
            if (aClass.getData().getName().equals(pc.getClasses().getType())) {
                point -= pd.getInvestedSkillPoints();
                aClass.setPoints(Math.max(point, 0));
                break;
            }
        }
    }

    @Override
    public void unset() {

    }

    @Override
    public boolean isCast(AdapterEntity caster, AdapterEntity entity) {
        return false;
    }

    @Override
    public String getType() {
        return skillApiType;
    }

    @Override
    public void onEnable() {
        if (listenerRegistered) {
            return;
        }
        if (Bukkit.getPluginManager().isPluginEnabled("SkillAPI")) {
            Bukkit.getPluginManager().registerEvents(new SkillApiListener(mainControl), mainControl.getBukkitApi().toBukkitPlugin(mainControl.getPlugin()));
            listenerRegistered = true;
        }else {
            mainControl.getApi().getLogger().debug("SkillAPI plug-in not found", "config");
        }
    }

    @Override
    public void onDisplay() {
    }
}
