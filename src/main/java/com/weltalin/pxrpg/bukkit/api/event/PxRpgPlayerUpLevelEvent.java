/*
 * Cancellable level-up event that extends Bukkit's Event directly instead of PxRpgEvent. Because
 * of this it keeps its own static HandlerList, which is separate from the one the other plugin
 * events share. It carries the player and PlayerClass as fixed values and a level that listeners
 * may rewrite.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PxRpgPlayerUpLevelEvent extends Event implements Cancellable {
    /**
     * Bukkit needs both the instance getHandlers and the static getHandlerList to return this same
     * list so listeners can register for the event.
     */
    private static final HandlerList handlerList = new HandlerList();
    private boolean cancelled;
    private final AdapterPlayer adapterPlayer;
    private final PlayerClass playerClass;
    private int level;
    public PxRpgPlayerUpLevelEvent(AdapterPlayer adapterPlayer, PlayerClass playerClass, int level){
        this.adapterPlayer = adapterPlayer;
        this.playerClass = playerClass;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The level is the only data besides the cancelled flag that can change after construction.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public AdapterPlayer getAdapterPlayer() {
        return adapterPlayer;
    }

    public PlayerClass getPlayerClass() {
        return playerClass;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList(){
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }
}
