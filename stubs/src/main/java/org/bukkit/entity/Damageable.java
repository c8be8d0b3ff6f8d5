// Stand-in for the Bukkit API (in-memory test server): an entity with health.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);
    void damage(double amount, Entity source);
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    void setMaxHealth(double health);
}
