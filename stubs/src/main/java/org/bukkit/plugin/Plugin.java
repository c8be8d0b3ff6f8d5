// Stand-in for the Bukkit API (in-memory test server): a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;

/**
 * Unlike Bukkit's Plugin, this does not extend TabExecutor.
 */
public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    File getDataFolder();
    Server getServer();
    Logger getLogger();
    boolean isEnabled();
    InputStream getResource(String filename);
    void saveResource(String resourcePath, boolean replace);
    void onLoad();
    void onEnable();
    void onDisable();
}
