// Stand-in for the Bukkit API (in-memory test server): base class of plug-ins; the server sets it up (init) before onLoad.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
    private volatile boolean enabled;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;

    /**
     * Bukkit's constructor throws IllegalStateException unless the class was loaded by its plug-in
     * class loader; this one checks nothing.
     */
    public JavaPlugin() {}

    /** Called by the server when it loads the plug-in. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        // A plain java.util.logging Logger, where Bukkit gives a PluginLogger that prefixes each
        // message with the plug-in name.
        this.logger = Logger.getLogger(description.getName());
    }

    /** Called by the plug-in manager; it calls onEnable/onDisable itself. */
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public final boolean isEnabled() { return enabled; }

    @Override
    public String getName() { return description == null ? getClass().getSimpleName() : description.getName(); }

    @Override
    public final PluginDescriptionFile getDescription() { return description; }

    @Override
    public final File getDataFolder() { return dataFolder; }

    @Override
    public final Server getServer() { return server; }

    @Override
    public Logger getLogger() {
        if (logger == null) logger = Logger.getLogger(getName());
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Bukkit lower-cases name before both lookups; here it is used as given, and only the
        // plug-in name prefix is lower-cased.
        PluginCommand cmd = server == null ? null : server.getPluginCommand(name);
        if (cmd == null || cmd.getPlugin() != this) cmd = server == null ? null : server.getPluginCommand(getName().toLowerCase() + ":" + name);
        return cmd != null && cmd.getPlugin() == this ? cmd : null;
    }

    @Override
    public InputStream getResource(String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        try {
            URL url = getClass().getClassLoader().getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            outFile.getParentFile().mkdirs();
            if (!outFile.exists() || replace) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                getLogger().warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException e) {
            getLogger().severe("Could not save " + outFile.getName() + " to " + outFile + ": " + e);
        }
    }

    @Override
    public void onLoad() {}

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

    @Override
    public String toString() { return description == null ? getName() : description.getFullName(); }
}
