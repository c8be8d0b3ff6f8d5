// Stand-in for a living MythicMobs mob: its entity, its type and its level.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;

public class ActiveMob {
    private final AbstractEntity entity;
    private final MythicMob type;
    private double level;

    public ActiveMob(AbstractEntity entity, MythicMob type, double level) {
        this.entity = entity;
        this.type = type;
        this.level = level;
    }

    public AbstractEntity getEntity() {
        return entity;
    }

    public MythicMob getType() {
        return type;
    }

    /** The only method named getLevel: callers find it by reflection. */
    public double getLevel() {
        return level;
    }
}
