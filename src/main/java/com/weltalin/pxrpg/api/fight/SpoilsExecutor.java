/*
 * Applies a numeric reward value to a player, returning a boolean result.
 */
package com.weltalin.pxrpg.api.fight;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public interface SpoilsExecutor {
    boolean make(AdapterPlayer player,double value);
}
