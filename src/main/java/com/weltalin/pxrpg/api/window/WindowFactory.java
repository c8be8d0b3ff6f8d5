/*
 * Declares a window builder that reports a type string and creates an AdapterWindow for one player
 * from an AutoSaveConfig.
 */
package com.weltalin.pxrpg.api.window;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterWindow;
import com.weltalin.pxrpg.api.config.AutoSaveConfig;

public interface WindowFactory {


    public String getType();

    public AdapterWindow createWindow(AutoSaveConfig config, AdapterPlayer player);

}
