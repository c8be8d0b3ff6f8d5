/*
 * Registry of PlayerDataUpdate instances with a single per-player update entry point.
 */
package com.weltalin.pxrpg.api.player;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.register.Register;

public interface PlayerDataUpdateManager extends Register<PlayerDataUpdate> {
    void update(AdapterPlayer player);//全部进行刷新
}
