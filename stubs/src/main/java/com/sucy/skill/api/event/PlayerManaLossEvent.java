// Stand-in for SkillAPI's PlayerManaLossEvent: a player is about to lose mana; tests fire it through callEvent.
package com.sucy.skill.api.event;

import com.sucy.skill.api.player.PlayerData;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerManaLossEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final PlayerData playerData;
    /**
     * Unlike SkillAPI's event, which has setAmount, this stub offers no setter, so the amount
     * stays as constructed.
     */
    private double amount;
    private boolean cancelled;

    public PlayerManaLossEvent(PlayerData playerData, double amount) {
        this.playerData = playerData;
        this.amount = amount;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
