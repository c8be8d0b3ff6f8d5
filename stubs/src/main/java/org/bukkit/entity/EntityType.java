// Stand-in for the Bukkit API (in-memory test server): entity kinds.
package org.bukkit.entity;

/**
 * Lists some Bukkit types; isAlive reads a fixed flag, not Bukkit's LivingEntity class check.
 */
public enum EntityType {
    DROPPED_ITEM(false), EXPERIENCE_ORB(false), ARROW(false), SPECTRAL_ARROW(false), SNOWBALL(false), EGG(false),
    ENDER_PEARL(false), FIREBALL(false), ITEM_FRAME(false), PAINTING(false), PRIMED_TNT(false), FALLING_BLOCK(false),
    ARMOR_STAND(true), PLAYER(true), ZOMBIE(true), SKELETON(true), CREEPER(true), SPIDER(true), CAVE_SPIDER(true),
    ENDERMAN(true), SLIME(true), BLAZE(true), WITCH(true), WITHER_SKELETON(true), PIG_ZOMBIE(true), GHAST(true),
    IRON_GOLEM(true), VILLAGER(true), PIG(true), COW(true), SHEEP(true), CHICKEN(true), WOLF(true), HORSE(true),
    ENDER_DRAGON(true), WITHER(true), UNKNOWN(false);

    private final boolean alive;

    EntityType(boolean alive) { this.alive = alive; }

    /** True for living entities (armor stands included). */
    public boolean isAlive() { return alive; }
}
