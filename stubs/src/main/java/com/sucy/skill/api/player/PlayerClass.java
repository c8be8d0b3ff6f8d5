// Stand-in for SkillAPI's per-player class: the class, its level and its unspent skill points.
package com.sucy.skill.api.player;

import com.sucy.skill.api.classes.RPGClass;

public class PlayerClass {
    private final PlayerData player;
    private final RPGClass data;
    private int level = 1;
    private int points;

    public PlayerClass(PlayerData player, RPGClass data) {
        this.player = player;
        this.data = data;
    }

    public RPGClass getData() {
        return data;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
