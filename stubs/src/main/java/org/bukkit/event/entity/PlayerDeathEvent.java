// Stand-in for the Bukkit API (in-memory test server): a player died (shares EntityDeathEvent's handlers).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stores the death message without Bukkit's getter or setter; new level and total exp stay 0, with
 * no setters.
 */
public class PlayerDeathEvent extends EntityDeathEvent {
    private String deathMessage;
    private int newLevel, newTotalExp;
    private boolean keepLevel, keepInventory;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player, drops, droppedExp);
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() { return (Player) entity; }

    public int getNewLevel() { return newLevel; }
    public int getNewTotalExp() { return newTotalExp; }
    public boolean getKeepLevel() { return keepLevel; }
    public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }
}
