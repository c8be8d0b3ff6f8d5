// Stand-in for SkillAPI's class definition: a name, a group and an optional parent class.
package com.sucy.skill.api.classes;

public class RPGClass {
    private final String name;
    private final String group;
    private final RPGClass parent;
    private int maxLevel = 40;

    public RPGClass(String name, String group) {
        this(name, group, null);
    }

    /** A class with a parent is the parent's upgrade, in the same group as a rule. */
    public RPGClass(String name, String group, RPGClass parent) {
        this.name = name;
        this.group = group == null ? "class" : group;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public boolean hasParent() {
        return parent != null;
    }

    public RPGClass getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return "RPGClass[" + name + ", group " + group + (parent == null ? "" : ", parent " + parent.getName()) + "]";
    }
}
