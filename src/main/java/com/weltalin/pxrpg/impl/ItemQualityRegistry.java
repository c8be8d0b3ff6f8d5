/*
 * Registers item qualities from the main config when the plugin is enabled. The default quality id
 * comes from "item.default-quality". Each key under "item.qualitys" becomes a DefaultItemQuality
 * with display, color (empty if absent) and value (1.0 if absent). Afterwards, if the default id
 * still matches no registered quality, one is created so a default lookup has an entry.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.quality.ItemQuality;
import com.weltalin.pxrpg.api.item.quality.ItemQualityManager;
import com.weltalin.pxrpg.api.register.Register;

public class ItemQualityRegistry extends AbstractRegister<ItemQuality> implements ItemQualityManager {
    private final MainControlAdapter adapter;

    public ItemQualityRegistry(MainControlAdapter iMainControlAdapter) {
        adapter = iMainControlAdapter;
    }

    @Override
    public String getType() {
        return "ItemQualityManager";
    }

    @Override
    public void onEnable() {
        Config config = adapter.getApi().getConfigManager().getMainConfig();
        // Set before the loop because the final check tests the default id against what the loop
        // registered.
        setDefaultId(config.getString("item.default-quality",""));
        if (config.isConfig("item.qualitys")) {
            Config qualitys = config.getConfig("item.qualitys");

            for (String key : qualitys.getKeys(false)) {
                Config qua = qualitys.getConfig(key);
                // A missing display string is only logged at debug level. The quality is still
                // built and registered with whatever getString returns.
                if (!qua.isString("display")) {
                    adapter.getApi().getLogger().debug("Quality [display] content cannot be empty [{0}], path is [{1}]", "config", "item.qualitys." + key, config.getFile().getPath());
                }
                String display = qua.getString("display");
                String color = qua.getString("color", "");
                double value = qua.getDouble("value", 1.0);
                ItemQuality iq = new DefaultItemQuality(key, display);
                iq.setQualityValue(value);
                iq.setColor(color);
                // Each quality is owned by the plugin, so onDisable removes it together with the
                // rest.
                Register.RegisterData<ItemQuality> crd = Register.createRegisterData(iq.getType(), adapter.getPlugin(), iq);
                register(crd);
            }
        }

        //Guaranteed to have a default value
        if (!isRegistered(getDefaultId())) {
            ItemQuality iq = new DefaultItemQuality(getDefaultId(), getDefaultId());
            iq.setQualityValue(1.0);
            Register.RegisterData<ItemQuality> crd = Register.createRegisterData("default", adapter.getPlugin(), iq);
            register(crd);
        }
    }

    @Override
    public void onDisable() {
        unregister(adapter.getPlugin());
    }

}
