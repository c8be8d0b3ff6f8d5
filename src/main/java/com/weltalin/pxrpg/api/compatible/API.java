/*
 * Base contract that every integration extends: init from a config reports success, onEnable and
 * unset handle the lifecycle, and players get join and quit callbacks.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.config.Config;

public interface API {

    void onEnable();

    void onDisplay();

    /**
     * API TYPE
     */
    String getType();

    void playerJoinGame(AdapterPlayer player);

    void playerQuitGame(AdapterPlayer player);

    /**
     * FOR API INIT
     */
    boolean init(Config config);

    /**
     * UNSET THE INSTANCE
     */
    void unset();
}
