// Stand-in for SkillAPI's per-player skill: a skill and the level the player has in it.
package com.sucy.skill.api.player;

import com.sucy.skill.api.skills.Skill;

public class PlayerSkill {
    private final Skill data;
    private int level;

    public PlayerSkill(Skill data, int level) {
        this.data = data;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
