package com.weltalin.pxrpg.example;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarFile;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/**
 * The server's part of a start, and no more: boots the stand-in server, reads plugin.yml from the
 * built jar, loads and enables the plug-in and runs the scheduler's ticks.
 */
public class StartExample {

    public static void main(String[] args) throws Exception {
        File jar = new File(args.length > 0 ? args[0] : "target/pxrpg-3.3.1.jar");
        File root = new File(args.length > 1 ? args[1] : "target/server");
        CraftServer server = CraftServer.start(root);
        Plugin plugin;
        try (JarFile jf = new JarFile(jar); InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
            plugin = server.loadPlugin(in);
        }
        server.enablePlugin(plugin);
        server.tick(20);
        System.out.println(plugin.getName() + " enabled: " + plugin.isEnabled());
        server.shutdown();
    }
}
