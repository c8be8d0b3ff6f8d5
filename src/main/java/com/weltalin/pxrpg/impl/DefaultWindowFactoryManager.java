/*
 * Keeps, for each WindowType, a table of window factories keyed by their type string, the plugin
 * that registered each one, and a default type name. onEnable reads the "type" key from each
 * window/<WindowType name> config, or writes "inventory" there, to fill the defaults; onDisable
 * clears them. buildWindow looks up a factory, passes it that factory's section of the same config
 * wrapped in SaveOnWriteConfig, and returns null if no factory is found or creation throws.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;
import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.window.WindowFactory;
import com.weltalin.pxrpg.api.window.WindowFactoryManager;
import com.weltalin.pxrpg.api.window.WindowType;

import java.io.File;
import java.util.Map;

public class DefaultWindowFactoryManager extends AutoRegisterReload implements Reload,WindowFactoryManager{

    public static final String WINDOW_FOLDER = "window";
    public static final String TYPE_KEY = "type";
    private final MainControlAdapter mainAdapter;
    private boolean loaded;
    public static final String DEFAULT_WINDOW_TYPE = "inventory";
    private final Map<WindowType,Map<String, WindowFactory>> factories;
    private final Map<WindowType,String> defaultTypes;
    private final Map<WindowType,Map<String, AdapterPlugin>> factoryPlugins;

    public DefaultWindowFactoryManager(MainControlAdapter mainControlAdapter) {
        this.mainAdapter = mainControlAdapter;
        this.factories = EmptyLists.newHashMap();
        this.factoryPlugins = EmptyLists.newHashMap();
        this.defaultTypes = EmptyLists.newHashMap();
        // Every WindowType gets empty inner maps up front, so the lookups below can call
        // get(windowType) without checking for null. Only defaultTypes starts empty and is filled
        // by onEnable or setDefaultFactory.
        for (WindowType value : WindowType.values()) {
            factories.put(value, EmptyLists.newHashMap());
            factoryPlugins.put(value, EmptyLists.newHashMap());
        }
    }

    @Override
    public boolean hasFactory(WindowType windowType, String id) {
        return this.factories.get(windowType).containsKey(id);
    }

    @Override
    public String getDefault(WindowType windowType) {
        return this.defaultTypes.get(windowType);
    }

    @Override
    public void setDefaultFactory(WindowType windowType, String name) {
        Checks.requireNonNull(windowType,"WindowType");
        Checks.requireNonNull(name,"default");
        this.defaultTypes.put(windowType,name);
    }

    @Override
    public synchronized void registerFactory(WindowType windowType, AdapterPlugin plugin, WindowFactory factory) {
        Checks.requireNonNull(windowType,"WindowType");
        Checks.requireNonNull(plugin,"AdapterPlugin");
        Checks.requireNonNull(factory,"WindowFactory");
        // "type" is rejected in any letter case because the per-WindowType config stores the
        // default choice under that key, while each factory's settings live in a section named
        // after its type.
        if (TYPE_KEY.equalsIgnoreCase(factory.getType())) {
            mainAdapter.getApi().getLogger().debug("Windows of type [type] cannot be registered, registered plug-in [{0}], registered class is [{1}]","devel",plugin.getName(),factory.getClass().toString());
            return;
        }
        // The first registration wins: a later factory with the same type for the same WindowType
        // is logged and dropped, not swapped in.
        if (this.factories.get(windowType).containsKey(factory.getType())) {
            mainAdapter.getApi().getLogger().debug("A window factory of this type already exists [{0}] -> [{1}]","devel",windowType.name(),factory.getType());
            return;
        }
        // Both maps are written under the same key, so getPluginFromType matches the factory that
        // was stored.
        this.factories.get(windowType).put(factory.getType(),factory);
        this.factoryPlugins.get(windowType).put(factory.getType(),plugin);
    }

    private WindowFactory findFactory(WindowType windowType, String type) {
        return this.factories.get(windowType).get(type);
    }

    @Override
    public AdapterPlugin getPluginFromType(WindowType windowType,String type) {
        return this.factoryPlugins.get(windowType).get(type);
    }

    @Override
    public AdapterWindow buildWindow(WindowType windowType,String type, AdapterPlayer player) {
        WindowFactory factory = findFactory(windowType,type);
        if (factory == null) {
            mainAdapter.getApi().getLogger().debug("[{0}] window type is found [{1}] type","config",windowType.name(),type);
            return null;
        }
        // This is the same file onEnable reads. The factory's section in it is named by
        // factory.getType(), which equals the requested type because the factory was found under
        // that key.
        Config configManager = mainAdapter.getApi().getConfigManager().get(WINDOW_FOLDER + File.separator + windowType.name(), true);
        Config windowConfig = configManager.getConfig(factory.getType());
        AutoSaveConfig config = new SaveOnWriteConfig(windowConfig);
        try {
            return factory.createWindow(config,player);
        } catch (Exception exception) {
            mainAdapter.getApi().getLogger().debug("[{0}] window [{1}] type failed to create window, please check the error","config",windowType.name(),type);
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public AdapterWindow buildWindow(WindowType windowType, AdapterPlayer player) {
        // Before onEnable or after onDisable no default is stored, so the lookup key is null. The
        // call then logs and returns null, unless a factory was registered under a null type.
        return buildWindow(windowType,this.defaultTypes.get(windowType),player);
    }

    @Override
    public String getType() {
        return "PxRpgWindowFactoryManager";
    }

    @Override
    public void onEnable() {
        // Repeated enables do nothing until onDisable resets loaded.
        if (this.loaded) return;
        for (WindowType value : WindowType.values()) {
            Config configManager = mainAdapter.getApi().getConfigManager().get(WINDOW_FOLDER + File.separator + value.name(), true);
            // On first run the key is missing, so "inventory" is written and saved and the file
            // records the default. Otherwise the stored value is used, with "inventory" passed to
            // getString as its fallback.
            if (!configManager.contains(TYPE_KEY)) {
                configManager.set(TYPE_KEY,DEFAULT_WINDOW_TYPE);
                this.defaultTypes.put(value,DEFAULT_WINDOW_TYPE);
                configManager.save();
            } else {
                this.defaultTypes.put(value,configManager.getString(TYPE_KEY,DEFAULT_WINDOW_TYPE));
            }
        }
        this.loaded = true;
    }

    @Override
    public void onDisable() {
        // Only the defaults are cleared. Registered factories and their plugins survive a disable
        // and enable cycle.
        this.defaultTypes.clear();
        this.loaded = false;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void unload() {

    }

    @Override
    public boolean isLoadOver() {
        // Reports false from construction until onEnable completes, unlike the base class, which
        // always reports true.
        return this.loaded;
    }
}
