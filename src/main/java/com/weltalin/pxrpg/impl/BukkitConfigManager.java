package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.config.ConfigManager;
import com.weltalin.pxrpg.api.config.YamlNotesWrite;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The YAML files of the data folder: config.yml and lang.yml (copied from the jar on a first
 * start) and <name>.yml for any other name. Files are read on first use and cached; onDisable
 * forgets them, so after a reload every reader sees the files as they are on disk.
 */
public class BukkitConfigManager extends AutoRegisterReload implements ConfigManager {

    public static final String MAIN_CONFIG = "config.yml";
    public static final String LANG_CONFIG = "lang.yml";
    private static final String EXT = ".yml";

    private final AdapterPlugin plugin;
    private final Map<String, Config> configs = EmptyLists.newConcurrentHashMap();
    private Config mainConfig;
    private Config lang;

    /**
     * Loads both files at once: the logger built right after this reads them.
     */
    public BukkitConfigManager(AdapterPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
        loadLang();
    }

    /**
     * PxRpg appends this manager to the reload container itself.
     */
    @Override
    public boolean isAutoRegister() {
        return false;
    }

    @Override
    public String getType() {
        return "BukkitConfigManager";
    }

    @Override
    public void onDisable() {
        configs.clear();
        mainConfig = null;
        lang = null;
    }

    @Override
    public void loadFile(String name) {
        configs.remove(name);
        get(name);
    }

    @Override
    public Config get(String name) {
        return get(name, true);
    }

    /**
     * "window/itemSell" is <data>/window/itemSell.yml. With create the file is made at once if it
     * is missing; otherwise it appears on the first save.
     */
    @Override
    public Config get(String name, boolean create) {
        Config config = configs.get(name);
        if (config == null) {
            File file = new File(plugin.getDataFolder(), name + EXT);
            if (create && !file.exists()) {
                try {
                    createFile(name + EXT);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            config = createConfig(file);
            configs.put(name, config);
        }
        return config;
    }

    @Override
    public Map<String, Config> getConfigs() {
        return configs;
    }

    @Override
    public synchronized Config getMainConfig() {
        if (mainConfig == null) {
            loadConfig();
        }
        return mainConfig;
    }

    @Override
    public synchronized Config getLang() {
        if (lang == null) {
            loadLang();
        }
        return lang;
    }

    @Override
    public synchronized void loadLang() {
        lang = loadResource(LANG_CONFIG);
    }

    /**
     * On a first start the copied config.yml also gets the notes of defaultConfigComments.
     */
    @Override
    public synchronized void loadConfig() {
        boolean first = !new File(plugin.getDataFolder(), MAIN_CONFIG).exists();
        Config config = loadResource(MAIN_CONFIG);
        if (first) {
            YamlNotesWrite.defaultConfigComments.accept(config);
            config.save();
        }
        mainConfig = config;
    }

    private Config loadResource(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return createConfig(file);
    }

    /**
     * A missing or broken file gives an empty config that still saves to that file.
     */
    @Override
    public Config createConfig(File file) {
        Config config = plugin.createConfig();
        config.setFile(file);
        if (file.isFile()) {
            try {
                ((CommentedConfig) config.getObject()).load(file);
            } catch (Exception e) {
                e.printStackTrace();
                plugin.sendConsoleLog("config load failed: " + file.getPath());
            }
        }
        return config;
    }

    /**
     * The path is relative to the data folder.
     */
    @Override
    public Config createConfig(String path) {
        return createConfig(new File(plugin.getDataFolder(), path));
    }

    /**
     * The path is relative to the data folder; missing parent folders are made too.
     */
    @Override
    public void createFile(String path) throws IOException {
        File file = new File(plugin.getDataFolder(), path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
    }
}
