package com.weltalin.pxrpg;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import com.weltalin.pxrpg.api.PxRpgAPI;
import com.weltalin.pxrpg.bukkit.PxRpg;
import com.weltalin.pxrpg.impl.BukkitLogger;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Test helper: boots the stand-in server and the plug-in from plugin.yml as a server would, sees
 * the licence check refuse, then runs what follows the check itself, as the check would have
 * let it.
 */
public final class TestServer {

    /** The names the other plug-ins go by where their class is named otherwise. */
    private static final Map<String, String> NAMES = Map.of("PlaceholderAPIPlugin", "PlaceholderAPI", "TeamMain", "PxTeam");

    public final CraftServer server;
    public final PxRpg plugin;

    private TestServer(CraftServer server, PxRpg plugin) {
        this.server = server;
        this.plugin = plugin;
    }

    /** Starts a fresh server with the given stand-in plug-ins enabled before PxRpg. */
    public static TestServer start(JavaPlugin... others) throws Exception {
        return start(Files.createTempDirectory("pxrpg").toFile(), others);
    }

    public static TestServer start(File root, JavaPlugin... others) throws Exception {
        CraftServer server = CraftServer.start(root);
        for (JavaPlugin other : others) {
            String name = other.getClass().getSimpleName();
            server.enablePlugin(server.loadPlugin(NAMES.getOrDefault(name, name), other));
        }
        PxRpg plugin = (PxRpg) server.loadPlugin(TestServer.class.getResourceAsStream("/plugin.yml"));
        server.enablePlugin(plugin);
        if (plugin.isEnabled() || server.getConsole().getMessages().stream().noneMatch(m -> m.contains("Plug-in failed to load"))) {
            throw new IllegalStateException("the licence check did not refuse");
        }
        // Behind the check: the plug-in stays enabled with the listener it registered before it.
        plugin.setEnabled(true);
        Bukkit.getPluginManager().registerEvents((Listener) plugin.getBukkitPxRpgAPI(), plugin);
        plugin.getPxRpgAPI().getConfigManager().getMainConfig();
        ((BukkitLogger) plugin.getPxLogger()).flushDebugLogs();
        Method integrations = PxRpg.class.getDeclaredMethod("registerIntegrations");
        integrations.setAccessible(true);
        integrations.invoke(plugin);
        server.tick();
        return new TestServer(server, plugin);
    }

    public PxRpgAPI api() {
        return plugin.getPxRpgAPI();
    }

    /** A player joins; the ticks let the data load from the database. */
    public CraftPlayer join(String name) {
        CraftPlayer player = server.addPlayer(name);
        server.tick(40);
        return player;
    }

    public void stop() {
        server.shutdown();
    }
}
