// Stand-in for SkillAPI's player data: classes per group, skills, attributes and mana, kept in memory.
package com.sucy.skill.api.player;

import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.skills.Skill;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Groups, skill keys and attribute names are matched ignoring case. Mana is stored as set, with
 * no clamping to the maximum.
 */
public class PlayerData {
    private final OfflinePlayer player;
    private final Map<String, PlayerClass> classes = new LinkedHashMap<>();
    private final Map<String, PlayerSkill> skills = new LinkedHashMap<>();
    private final Map<String, Integer> attributes = new LinkedHashMap<>();
    private double mana;
    private double maxMana;
    private double lastHealth;

    public PlayerData(OfflinePlayer player) {
        this.player = player;
    }

    /** The online player, or null when the player is not online. */
    public Player getPlayer() {
        if (player instanceof Player) {
            return (Player) player;
        }
        return player.getPlayer();
    }

    // ---- classes

    public synchronized boolean hasClass(String group) {
        return group != null && classes.containsKey(group.toLowerCase());
    }

    public synchronized PlayerClass getClass(String group) {
        return group == null ? null : classes.get(group.toLowerCase());
    }

    public synchronized Collection<PlayerClass> getClasses() {
        return Collections.unmodifiableCollection(new java.util.ArrayList<>(classes.values()));
    }

    /**
     * Puts the class in its group at level 1 with 0 points, replacing the group's earlier class.
     * Returns false, changing nothing, for null or for the class the player already has.
     */
    public synchronized boolean profess(RPGClass rpgClass) {
        if (rpgClass == null) {
            return false;
        }
        String group = rpgClass.getGroup().toLowerCase();
        PlayerClass now = classes.get(group);
        if (now != null && now.getData() == rpgClass) {
            return false;
        }
        classes.put(group, new PlayerClass(this, rpgClass));
        return true;
    }

    /** Removes the class held in the group, if any. */
    public synchronized void reset(String group) {
        if (group != null) {
            classes.remove(group.toLowerCase());
        }
    }

    // ---- skills

    public synchronized boolean hasSkill(String key) {
        return key != null && skills.containsKey(key.toLowerCase());
    }

    public synchronized PlayerSkill getSkill(String key) {
        return key == null ? null : skills.get(key.toLowerCase());
    }

    /** The level in the skill, 0 when the player lacks it. */
    public synchronized int getSkillLevel(String key) {
        PlayerSkill skill = getSkill(key);
        return skill == null ? 0 : skill.getLevel();
    }

    /**
     * Test helper: gives the skill at a level (registering a Skill of that name with SkillAPI if
     * none is), or removes it for a level below 1.
     */
    public synchronized PlayerSkill setSkillLevel(String name, int level) {
        String key = name.toLowerCase();
        if (level < 1) {
            skills.remove(key);
            return null;
        }
        Skill skill = SkillAPI.getSkill(key);
        if (skill == null) {
            skill = SkillAPI.registerSkill(new Skill(name));
        }
        PlayerSkill ps = skills.get(key);
        if (ps == null) {
            ps = new PlayerSkill(skill, level);
            skills.put(key, ps);
        } else {
            ps.setLevel(level);
        }
        return ps;
    }

    /** The sum of the levels of all the player's skills. */
    public synchronized int getInvestedSkillPoints() {
        int sum = 0;
        for (PlayerSkill s : skills.values()) {
            sum += s.getLevel();
        }
        return sum;
    }

    // ---- attributes

    public synchronized boolean hasAttribute(String name) {
        return name != null && attributes.containsKey(name.toLowerCase());
    }

    /** The attribute's value, 0 when the player lacks it. */
    public synchronized int getAttribute(String name) {
        return name == null ? 0 : attributes.getOrDefault(name.toLowerCase(), 0);
    }

    // ---- mana and health

    public synchronized void setMana(double mana) {
        this.mana = mana;
    }

    public synchronized double getMaxMana() {
        return maxMana;
    }

    public synchronized void addMaxMana(double amount) {
        this.maxMana += amount;
    }

    public synchronized void setLastHealth(double health) {
        this.lastHealth = health;
    }
}
