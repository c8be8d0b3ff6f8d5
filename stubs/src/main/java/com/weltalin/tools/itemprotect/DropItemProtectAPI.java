// Stand-in for the helper library com.weltalin.tools: keeps dropped-item protections and stops other entities picking the items up.
package com.weltalin.tools.itemprotect;

import com.weltalin.tools.ListenerHook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * Keyed by the item entity's UUID. While protected, a pick-up by anyone but the owner is
 * cancelled; a pick-up by the owner, or any pick-up after expiry, drops the entry.
 */
public final class DropItemProtectAPI implements Listener {
    private static final DropItemProtectAPI INSTANCE = new DropItemProtectAPI();

    private final Map<java.util.UUID, DropItemProtect> protects = new ConcurrentHashMap<>();

    private DropItemProtectAPI() {
    }

    public static DropItemProtectAPI getInstance() {
        return INSTANCE;
    }

    /** Protects the item for owner during durationMillis milliseconds (replacing an earlier entry). */
    public DropItemProtect createDropItemProtect(Item item, Player owner, long durationMillis, boolean playerDrop) {
        DropItemProtect p = new DropItemProtect(item.getUniqueId(), owner.getUniqueId(), durationMillis, playerDrop);
        protects.put(item.getUniqueId(), p);
        ListenerHook.ensureRegistered(this);
        return p;
    }

    public boolean hasProtect(Item item) {
        return item != null && protects.containsKey(item.getUniqueId());
    }

    /** The entry, or null. */
    public DropItemProtect get(Item item) {
        return item == null ? null : protects.get(item.getUniqueId());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        DropItemProtect p = protects.get(event.getItem().getUniqueId());
        if (p == null) {
            return;
        }
        if (p.isProtect() && !p.getOwner().equals(event.getEntity().getUniqueId())) {
            event.setCancelled(true);
        } else {
            protects.remove(p.getItem());
        }
    }
}
