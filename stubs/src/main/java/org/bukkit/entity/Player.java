// Stand-in for the Bukkit API (in-memory test server): an online player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    boolean performCommand(String command);
    void chat(String message);
    int getLevel();
    void setLevel(int level);
    float getExp();
    void setExp(float exp);
    int getTotalExperience();
    void setTotalExperience(int exp);
    double getHealthScale();
    void setHealthScale(double scale);
    boolean isHealthScaled();
    void setHealthScaled(boolean scale);
    float getWalkSpeed();
    void setWalkSpeed(float value);
    void kickPlayer(String message);
    void updateInventory();
}
