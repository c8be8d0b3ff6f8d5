// Stand-in for GermPlugin's slot saved event: a player's GUI slot now holds an item; tests fire it through callEvent.
package com.germ.germplugin.api.event.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class GermGuiSlotSavedEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final String slotIdentity;
    private final ItemStack itemStack;

    public GermGuiSlotSavedEvent(Player player, String slotIdentity, ItemStack itemStack) {
        this.player = player;
        this.slotIdentity = slotIdentity;
        this.itemStack = itemStack;
    }

    public Player getPlayer() {
        return player;
    }

    public String getSlotIdentity() {
        return slotIdentity;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
