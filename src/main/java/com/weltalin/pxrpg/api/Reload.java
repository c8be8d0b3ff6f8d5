/*
 * Lifecycle hooks for a reloadable part plus a load-finished flag.
 */
package com.weltalin.pxrpg.api;

public interface Reload {

    void notice();

    void onEnable();

    void onDisable();

    void onLoad();

    void unload();

    boolean isLoadOver();

}
