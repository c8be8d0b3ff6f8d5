/*
 * Base for reload units that add themselves to one shared static container when constructed.
 * setReloadContainer must run before any subclass is constructed, because the constructor uses the
 * container. Lifecycle hooks do nothing by default and isLoadOver reports true.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.Reload;
import com.weltalin.pxrpg.api.ReloadContainer;

public abstract class AutoRegisterReload implements Reload {

    private static ReloadContainer reloadContainer;

    public abstract String getType();

    public static void setReloadContainer(ReloadContainer loadContainer) {
        // Set-once: after a non-null container is stored, later calls are ignored.
        if (reloadContainer == null) reloadContainer = loadContainer;
    }

    public AutoRegisterReload() {
        if (isAutoRegister()) reloadContainer.appendReload(this);
    }

    public boolean isAutoRegister() {
        return true;
    }

    @Override
    public void notice() {
        return;
    }

    @Override
    public boolean isLoadOver() {
        return true;
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisable() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void unload() {

    }
}
