/*
 * UI contract that adds a single no-argument update() refresh call.
 */
package com.weltalin.pxrpg.api.compatible.ui;

public interface PlayerDataDisplayUI extends UI{
    void update();
}
