/*
 * Holds appended Reload instances and exposes group-wide load, enable and disable calls.
 */
package com.weltalin.pxrpg.api;

import java.util.List;

public interface ReloadContainer {

    void appendReload(Reload reload);

    List<Reload> getReloads();

    void onload();

    void unload();

    boolean isload();

    void onEnable();

    void onDisable();

}
