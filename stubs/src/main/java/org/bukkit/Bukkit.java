// Stand-in for the Bukkit API (in-memory test server): static access to the current server. setServer replaces it (tests start a fresh one each time).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static volatile Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Replaces whatever server is set, unlike Bukkit, which throws once a server is already set.
     */
    public static void setServer(Server newServer) { server = newServer; }

    private static Server s() {
        Server current = server;
        // With no server set, every forwarding method here throws IllegalStateException, whereas
        // Bukkit's forwarding methods just dereference the null field.
        if (current == null) throw new IllegalStateException("No server is running");
        return current;
    }

    public static Collection<? extends Player> getOnlinePlayers() { return s().getOnlinePlayers(); }
    public static Player getPlayer(UUID id) { return s().getPlayer(id); }
    public static Player getPlayerExact(String name) { return s().getPlayerExact(name); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return s().getOfflinePlayer(id); }
    public static Entity getEntity(UUID id) { return s().getEntity(id); }
    public static PluginManager getPluginManager() { return s().getPluginManager(); }
    public static ServicesManager getServicesManager() { return s().getServicesManager(); }
    public static BukkitScheduler getScheduler() { return s().getScheduler(); }
    public static ConsoleCommandSender getConsoleSender() { return s().getConsoleSender(); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return s().dispatchCommand(sender, commandLine); }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return s().createBossBar(title, color, style, flags);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return s().createInventory(owner, size, title); }
}
