// Stand-in for the SkillAPI plug-in: class and skill registries and player data, kept in memory.
package com.sucy.skill;

import com.sucy.skill.api.classes.RPGClass;
import com.sucy.skill.api.player.PlayerData;
import com.sucy.skill.api.skills.Skill;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Classes and skills are looked up by name ignoring case. Player data is made on first request
 * and kept per UUID. Creating a new SkillAPI instance clears all three.
 */
public class SkillAPI extends JavaPlugin {
    private static final Map<String, RPGClass> CLASSES = new ConcurrentHashMap<>();
    private static final Map<String, Skill> SKILLS = new ConcurrentHashMap<>();
    private static final Map<UUID, PlayerData> PLAYERS = new ConcurrentHashMap<>();

    public SkillAPI() {
        reset();
    }

    /** Test helper: forgets every class, skill and player. */
    public static void reset() {
        CLASSES.clear();
        SKILLS.clear();
        PLAYERS.clear();
    }

    /** Test helper: defines a class; one with the same name is replaced. */
    public static RPGClass registerClass(RPGClass rpgClass) {
        CLASSES.put(rpgClass.getName().toLowerCase(), rpgClass);
        return rpgClass;
    }

    /** Test helper: defines a skill; one with the same key is replaced. */
    public static Skill registerSkill(Skill skill) {
        SKILLS.put(skill.getKey(), skill);
        return skill;
    }

    public static RPGClass getClass(String name) {
        return name == null ? null : CLASSES.get(name.toLowerCase());
    }

    /** The registered skill, or null. */
    public static Skill getSkill(String name) {
        return name == null ? null : SKILLS.get(name.toLowerCase());
    }

    /** Null for a null player; otherwise the player's data, made empty on first request. */
    public static PlayerData getPlayerData(OfflinePlayer player) {
        if (player == null) {
            return null;
        }
        return PLAYERS.computeIfAbsent(player.getUniqueId(), id -> new PlayerData(player));
    }
}
