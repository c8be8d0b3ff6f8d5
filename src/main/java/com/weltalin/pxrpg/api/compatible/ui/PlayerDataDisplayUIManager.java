/*
 * Holds the active PlayerDataDisplayUI, a long time value and an enable flag.
 */
package com.weltalin.pxrpg.api.compatible.ui;

public interface PlayerDataDisplayUIManager {
    PlayerDataDisplayUI getPlayerDataDisplayUI();
    void setPlayerDataDisplayUI(PlayerDataDisplayUI ui);
    long getTime();
    void setTime(long time);
    boolean isEnable();
}
