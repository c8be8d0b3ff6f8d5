// Stand-in for the Bukkit API (in-memory test server): the in-memory server and the host/test driving API:
// start(root), loadPlugin, enablePlugin, addPlayer/removePlayer, tick, shutdown, addPacketListener.
// Its package name carries the version the plug-in's reflection helper reads ("v1_12_R1").
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final File root;
    private final Logger logger = Logger.getLogger("Server");
    private final List<CraftWorld> worlds = new CopyOnWriteArrayList<>();
    private final Map<UUID, CraftPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final Set<UUID> ops = Collections.synchronizedSet(new HashSet<>());
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CraftConsoleSender console = new CraftConsoleSender();
    private final Map<String, PluginCommand> commands = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<BossBar> bossBars = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<Player, Object>> packetListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger entityIds = new AtomicInteger();

    private CraftServer(File root) {
        this.root = root;
        worlds.add(new CraftWorld(this, "world"));
    }

    /** Creates a fresh server with the world "world" and makes it Bukkit's server. */
    public static CraftServer start(File root) {
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        return server;
    }

    int nextEntityId() { return entityIds.incrementAndGet(); }

    public CraftWorld addWorld(String name) {
        if (getWorld(name) != null) throw new IllegalArgumentException("World exists: " + name);
        CraftWorld world = new CraftWorld(this, name);
        worlds.add(world);
        return world;
    }

    // ---- plug-ins ----

    /** Reads plugin.yml, creates its main class (context class loader, no-arg constructor), loads it (not enabled). */
    public Plugin loadPlugin(InputStream pluginYml) {
        PluginDescriptionFile desc = new PluginDescriptionFile(pluginYml);
        // Bukkit loads each plug-in through its own class loader over its jar, but here the main
        // class comes from the context loader (or this class's loader), so plug-ins and tests
        // share one set of classes.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = CraftServer.class.getClassLoader();
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(desc.getMain(), true, cl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create plugin main class " + desc.getMain(), e);
        }
        return load(desc, plugin);
    }

    /** Loads a plug-in object made in code (no plugin.yml, version "1.0"); not enabled. */
    public <T extends JavaPlugin> T loadPlugin(String name, T plugin) {
        load(new PluginDescriptionFile(name, "1.0", plugin.getClass().getName()), plugin);
        return plugin;
    }

    private Plugin load(PluginDescriptionFile desc, JavaPlugin plugin) {
        plugin.init(this, desc, new File(new File(root, "plugins"), desc.getName()));
        pluginManager.addPlugin(plugin);
        for (Map.Entry<String, Map<String, Object>> e : desc.getCommands().entrySet()) registerCommand(plugin, e.getKey(), e.getValue());
        synchronized (permissionDefaults) {
            for (Map.Entry<String, Map<String, Object>> e : desc.getPermissions().entrySet()) {
                Object def = e.getValue().get("default");
                permissionDefaults.put(e.getKey().toLowerCase(), def == null ? "op" : def.toString().toLowerCase());
            }
        }
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            System.err.println("Error occurred while loading " + desc.getFullName());
            t.printStackTrace();
        }
        return plugin;
    }

    private void registerCommand(Plugin plugin, String name, Map<String, Object> props) {
        PluginCommand cmd = new PluginCommand(name, plugin);
        if (props.get("description") != null) cmd.setDescription(props.get("description").toString());
        if (props.get("usage") != null) cmd.setUsage(props.get("usage").toString());
        if (props.get("permission") != null) cmd.setPermission(props.get("permission").toString());
        if (props.get("permission-message") != null) cmd.setPermissionMessage(props.get("permission-message").toString());
        cmd.setAliases(PluginDescriptionFile.strings(props.get("aliases")));
        String prefix = plugin.getName().toLowerCase() + ":";
        commands.putIfAbsent(name.toLowerCase(), cmd);
        commands.put(prefix + name.toLowerCase(), cmd);
        for (String alias : cmd.getAliases()) {
            commands.putIfAbsent(alias.toLowerCase(), cmd);
            commands.putIfAbsent(prefix + alias.toLowerCase(), cmd);
        }
    }

    public void enablePlugin(Plugin plugin) { pluginManager.enablePlugin(plugin); }

    /** Disables all plug-ins (last loaded first), then lets the players go. */
    public void shutdown() {
        pluginManager.disablePlugins();
        for (CraftPlayer p : new ArrayList<>(players.values())) removePlayer(p);
    }

    // ---- players ----

    /** A player joins (UUID derived from the name, so a rejoin keeps it): fires PlayerJoinEvent. */
    public CraftPlayer addPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (players.containsKey(uuid)) throw new IllegalStateException(name + " is already online");
        CraftWorld world = worlds.get(0);
        CraftPlayer player = new CraftPlayer(this, name, uuid, world.getSpawnLocation());
        synchronized (knownNames) {
            knownNames.put(uuid, name);
        }
        players.put(uuid, player);
        world.addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game"));
        return player;
    }

    /** A player leaves: closes the open inventory, fires PlayerQuitEvent, removes the player. */
    public void removePlayer(Player player) {
        CraftPlayer p = players.get(player.getUniqueId());
        if (p == null || p != player) return;
        p.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(p, "\u00A7e" + p.getName() + " left the game"));
        players.remove(p.getUniqueId());
        ((CraftWorld) p.getWorld()).removeEntity(p);
        p.setOnline(false);
    }

    boolean isOp(UUID id) { return ops.contains(id); }

    void setOp(UUID id, boolean op) {
        if (op) ops.add(id);
        else ops.remove(id);
    }

    /** Whether an unset permission is granted, from plugin.yml's permissions defaults (op-only otherwise). */
    boolean permissionDefault(String permission, boolean op) {
        String def;
        synchronized (permissionDefaults) {
            def = permissionDefaults.get(permission.toLowerCase());
        }
        if (def == null) return op;
        switch (def) {
            case "true": return true;
            case "false": return false;
            case "not op": case "notop": case "!op": case "not operator": case "notoperator": case "!operator": case "non-op": return !op;
            // Unknown values fall back to op-only here, including "!admin" and "notadmin", which
            // Bukkit reads as not-op; Bukkit rejects unknown default values when it loads the
            // permission.
            default: return op;
        }
    }

    // ---- ticks and packets ----

    /** Advances one tick: runs due tasks, then counts down entities' no-damage ticks. */
    public void tick() {
        scheduler.tick();
        for (CraftWorld w : worlds) for (LivingEntity e : w.getLivingEntities()) ((CraftLivingEntity) e).tickEntity();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    public int getCurrentTick() { return (int) scheduler.getCurrentTick(); }

    /** Receives every packet "sent" to a player (e.g. PacketPlayOutEntityStatus when an entity is hurt). */
    public void addPacketListener(BiConsumer<Player, Object> listener) { packetListeners.add(listener); }

    public void sendPacket(Player player, Object packet) { for (BiConsumer<Player, Object> l : packetListeners) l.accept(player, packet); }

    public void broadcastPacket(World world, Object packet) { for (Player p : world.getPlayers()) sendPacket(p, packet); }

    public List<BossBar> getBossBars() { return new ArrayList<>(bossBars); }

    // ---- Server ----

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    @Override public Player getPlayer(UUID id) { return players.get(id); }

    @Override
    public Player getPlayerExact(String name) {
        for (Player p : getOnlinePlayers()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new OfflinePlayerImpl(id);
    }

    private final class OfflinePlayerImpl implements OfflinePlayer {
        private final UUID id;

        OfflinePlayerImpl(UUID id) { this.id = id; }

        @Override
        public String getName() {
            synchronized (knownNames) {
                return knownNames.get(id);
            }
        }

        @Override public UUID getUniqueId() { return id; }
        @Override public boolean isOnline() { return players.containsKey(id); }
        @Override public Player getPlayer() { return players.get(id); }
        @Override public boolean isOp() { return ops.contains(id); }
        @Override public void setOp(boolean value) { CraftServer.this.setOp(id, value); }
        @Override public boolean equals(Object o) { return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    @Override
    public Entity getEntity(UUID id) {
        for (CraftWorld w : worlds) for (Entity e : w.getEntities()) if (e.getUniqueId().equals(id)) return e;
        return null;
    }

    @Override public List<World> getWorlds() { return new ArrayList<>(worlds); }

    @Override
    public World getWorld(String name) {
        for (CraftWorld w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public ServicesManager getServicesManager() { return servicesManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }

    /** The console sender with its message list. */
    public CraftConsoleSender getConsole() { return console; }

    /**
     * Runs "name arg1 arg2" (a leading '/' is ignored) as the sender: true when the command exists
     * (its permission is checked and its executor run), false for an unknown command. Exceptions
     * thrown by the executor are passed on, wrapped.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.trim();
        if (line.startsWith("/")) line = line.substring(1);
        if (line.isEmpty()) return false;
        String[] parts = line.split(" ");
        String label = parts[0].toLowerCase();
        PluginCommand cmd = commands.get(label);
        if (cmd == null) {
            if (sender instanceof Player) sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            cmd.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            throw new IllegalStateException("Unhandled exception executing command '" + label + "' in plugin " + cmd.getPlugin().getName(), e);
        }
        return true;
    }

    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        BossBar bar = new CraftBossBar(title, color, style, flags);
        bossBars.add(bar);
        return bar;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size <= 0 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public String toString() { return "CraftServer{root=" + root + "}"; }
}
