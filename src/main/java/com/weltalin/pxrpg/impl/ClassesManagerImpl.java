/*
 * Holds the registered classes and, when enabled, sets the default class id from
 * "base.default-class" in the main config.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.player.Classes;
import com.weltalin.pxrpg.api.player.ClassesManager;

public class ClassesManagerImpl extends AbstractRegister<Classes> implements ClassesManager {

    @Override
    public void onEnable() {
        Config config= mainAdapter.getApi().getConfigManager().getMainConfig();
        // A missing key or a non-string value both produce the same warning, and the default id is
        // left unset.
        if(!config.contains("base.default-class")||!config.isString("base.default-class")){
            mainAdapter.getApi().getLogger().warn("Please set the default occupation, which must be set");
            return;
        }
        String def=config.getString("base.default-class");
        // The class must already be registered by the time onEnable runs; otherwise the same
        // warning is logged and no default is set.
        if(isRegistered(def)){
            setDefaultId(def);
        }else{
            mainAdapter.getApi().getLogger().warn("Please set the default occupation, which must be set");
        }
    }

    @Override
    public String getType() {
        return "ClassesManager";
    }
}
