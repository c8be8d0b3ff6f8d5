/*
 * Display text paired with a numeric value, used in reward share messages.
 */
package com.weltalin.pxrpg.api.fight;

public interface SpoilsMessage {
    String getDisplay();
    double getValue();
}
