// Stand-in for the helper library com.weltalin.tools: the library's own listener for its windows' inventory events.
package com.weltalin.tools.window;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/** Finds the Window through the inventory's holder and hands the event to it. */
public final class WindowListener implements Listener {
    public static final WindowListener INSTANCE = new WindowListener();

    private WindowListener() {
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof Window window) {
            if (event.getWhoClicked() instanceof Player player) {
                window.handleClick(event, player);
            } else {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof Window window) {
            window.handleDrag(event);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof Window window && event.getPlayer() instanceof Player player) {
            window.handleClose(player);
        }
    }
}
