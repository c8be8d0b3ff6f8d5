/*
 * Declares a registry of window factories keyed by WindowType plus a name. Plugins register
 * factories under an owning plugin, a default name can be set per type, and windows are built
 * either by explicit name or through the type's default.
 */
package com.weltalin.pxrpg.api.window;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlugin;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;

public interface WindowFactoryManager {

    public void setDefaultFactory(WindowType windowType, String registryName);

    public AdapterWindow buildWindow(WindowType windowType, String name, AdapterPlayer adapterPlayer);

    public AdapterWindow buildWindow(WindowType windowType, AdapterPlayer adapterPlayer);

    public boolean hasFactory(WindowType windowType, String name);

    public AdapterPlugin getPluginFromType(WindowType windowType, String name);

    public void registerFactory(WindowType windowType, AdapterPlugin plugin, WindowFactory factory);

    public String getDefault(WindowType windowType);
}
