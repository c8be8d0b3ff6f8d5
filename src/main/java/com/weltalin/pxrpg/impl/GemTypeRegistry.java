/*
 * Loads gem types from the "gem-type" section of the main config when the plugin is enabled. Each
 * key becomes a GemTypeImpl registered under that key and owned by the plugin. A fallback
 * "default" type is added if the config did not define one. Disabling removes every entry owned by
 * the plugin.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.gem.type.GemType;
import com.weltalin.pxrpg.api.item.gem.type.GemTypeManager;
import com.weltalin.pxrpg.api.register.Register;

import java.util.Map;

public class GemTypeRegistry extends AbstractRegister<GemType> implements GemTypeManager {
    private final MainControlAdapter adapter;

    public GemTypeRegistry(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
    }

    @Override
    public void onEnable() {
        Config main = adapter.getApi().getConfigManager().getMainConfig();
        // With no "gem-type" section, only the default type is registered.
        if (main.isConfig("gem-type")) {
            Config gemTypeConfig = main.getConfig("gem-type");
            Map<String, GemType> map = parseGemTypes(gemTypeConfig);
            for (Map.Entry<String, GemType> e : map.entrySet()) {
                Register.RegisterData<GemType> crd = Register.createRegisterData(e.getKey(), adapter.getPlugin(), e.getValue());
                register(crd);
            }
        }
        // A "default" key defined in the config keeps its configured values; this built-in one
        // (identical count 1) is only a fallback.
        if (!isRegistered("default")) {
            GemType gt = new GemTypeImpl("default");
            gt.setDisplay("default");
            gt.setNumberIdentical(1);
            Register.RegisterData<GemType> crd = Register.createRegisterData("default", adapter.getPlugin(), gt);
            register(crd);
        }
    }

    private Map<String, GemType> parseGemTypes(Config config) {
        Map<String, GemType> map = EmptyLists.newHashMap();
        for (String key : config.getKeys(false)) {
            GemType et = new GemTypeImpl(key);
            // Missing amount means 1, and anything below 1 is raised to 1. For example, 0 or -3
            // becomes 1.
            int number = config.getInt(key + ".amount", 1);
            if (number < 1) {
                number = 1;
            }
            et.setNumberIdentical(number);
            // Display falls back to "none" when the key has no name.
            et.setDisplay(config.getString(key + ".name", "none"));
            map.put(key, et);
        }
        return map;
    }

    @Override
    public void onDisable() {
        unregister(adapter.getPlugin());
    }

    @Override
    public String getType() {
        return "gem-type-manager";
    }


}
