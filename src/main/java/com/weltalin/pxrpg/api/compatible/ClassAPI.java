/*
 * Integration contract for player class data. It can report whether a class model exists, test,
 * add or remove a player's classes, set the main class, and write per-class values.
 */
package com.weltalin.pxrpg.api.compatible;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.player.PlayerClass;

public interface ClassAPI extends API {
    /**
     * DOES MODEL HAVE API FOR CLASS?
     */
    boolean hasClassModel();

    boolean hasPlayerClass(AdapterPlayer player, String name);

    /**
     * Class experience is set as a double, while level at the next method is an int.
     */
    void setPlayerClassExp(AdapterPlayer entity, String name, double value);

    void setPlayerClassLevel(AdapterPlayer entity, String name, int value);

    boolean addPlayerClass(AdapterPlayer entity, PlayerClass c);

    void setMainPlayerClass(AdapterPlayer entity, PlayerClass c);

    boolean removePlayerClass(AdapterPlayer entity, String name);
}
