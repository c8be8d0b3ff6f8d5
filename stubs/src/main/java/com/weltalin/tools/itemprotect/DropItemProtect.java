// Stand-in for the helper library com.weltalin.tools: protection of one dropped item for its owner until a given time.
package com.weltalin.tools.itemprotect;

import java.util.UUID;

/** Times are in milliseconds of System.currentTimeMillis(). */
public class DropItemProtect {
    private final UUID item;
    private final UUID owner;
    private final long until;
    private final boolean playerDrop;

    public DropItemProtect(UUID item, UUID owner, long durationMillis, boolean playerDrop) {
        this.item = item;
        this.owner = owner;
        this.until = System.currentTimeMillis() + durationMillis;
        this.playerDrop = playerDrop;
    }

    public boolean isProtect() {
        return getRemainingTime() > 0;
    }

    /** Milliseconds left, 0 once expired. */
    public long getRemainingTime() {
        return Math.max(0, until - System.currentTimeMillis());
    }

    public UUID getItem() {
        return item;
    }

    public UUID getOwner() {
        return owner;
    }
}
