// Stand-in for the Bukkit API (in-memory test server): an online player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

/**
 * Declares only a small part of Bukkit's Player methods.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    boolean isSneaking();
    boolean performCommand(String command);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    double getHealthScale();
    void setHealthScale(double scale);
    boolean isHealthScaled();
    void setHealthScaled(boolean scale);
    float getWalkSpeed();
    void setWalkSpeed(float value);
    void kickPlayer(String message);
    void updateInventory();
}
