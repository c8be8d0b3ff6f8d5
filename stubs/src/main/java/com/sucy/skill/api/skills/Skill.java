// Stand-in for SkillAPI's skill definition: identified by its key (the lower-cased name).
package com.sucy.skill.api.skills;

public class Skill {
    private final String name;

    public Skill(String name) {
        this.name = name;
    }

    public String getKey() {
        return name.toLowerCase();
    }
}
