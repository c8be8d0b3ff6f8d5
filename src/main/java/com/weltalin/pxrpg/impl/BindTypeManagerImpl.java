/*
 * Turns the "bind-type" section of the main config into registered bind types when enabled, and
 * removes them again when disabled. onEnable reads each child of "bind-type.types", registers one
 * SimpleBindType per valid entry under the plugin, and makes sure a "default" type exists. It then
 * picks the default id from "bind-type.default". onDisable unregisters everything that was
 * registered under the same plugin.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.bind.BindType;
import com.weltalin.pxrpg.api.item.bind.BindTypeManager;
import com.weltalin.pxrpg.api.register.Register;

public class BindTypeManagerImpl extends AbstractRegister<BindType> implements BindTypeManager {
    private final MainControlAdapter adapter;

    public BindTypeManagerImpl(MainControlAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onEnable() {
        Config config= adapter.getApi().getConfigManager().getMainConfig();
        Config typesConfig=config.getConfig("bind-type.types");
        // Each top-level key is a type id; entries that are not sections, or that lack a string
        // "name", are logged and skipped.
        for(String key:typesConfig.getKeys(false)){
            if(!typesConfig.isConfig(key)){
                adapter.getApi().getLogger().debug("Binding type profile error, cannot resolve: [{0}]","config",key);
                continue;
            }
            Config typeConfig=typesConfig.getConfig(key);
            if(!typeConfig.isString("name")){
                adapter.getApi().getLogger().debug("Binding type profile error, display name not found: [{0}]","config",key);
                continue;
            }
            String name=typeConfig.getString("name");
            // The optional "config" sub-section is attached to the type as given.
            Config btConfig=typeConfig.getConfig("config");

            BindType bt =new SimpleBindType(key,name);
            bt.setConfig(btConfig);
            Register.RegisterData<BindType> registerData=Register.createRegisterData(key, adapter.getPlugin(), bt);
            register(registerData);
        }
        // The built-in "default" is added only when the config did not define one, so it never
        // replaces a configured type of that id.
        if(!isRegistered("default")){
            BindType bt =new SimpleBindType("default","default");
            Register.RegisterData<BindType> registerData=Register.createRegisterData("default", adapter.getPlugin(), bt);
            register(registerData);
        }
        // This runs after "default" is guaranteed, so "bind-type.default: default" always
        // resolves; any other id that was not registered is only logged and leaves the default id
        // unset.
        if(config.isString("bind-type.default")){
            String defaultType=config.getString("bind-type.default","default");
            if(!isRegistered(defaultType)){
                adapter.getApi().getLogger().debug("The default binding type does not exist, please register [{0}]","config",defaultType);
            } else {
                setDefaultId(defaultType);
            }
        }
    }

    @Override
    public void onDisable() {
        unregister(adapter.getPlugin());
    }

    @Override
    public String getType() {
        return "BindTypeManager";
    }
}
