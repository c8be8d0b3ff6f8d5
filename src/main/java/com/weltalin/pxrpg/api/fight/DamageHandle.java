/*
 * Key for damage entries, carrying display text, color and crit color. Because DamageData uses it
 * as a map key, equals and hashCode must agree.
 */
package com.weltalin.pxrpg.api.fight;

public interface DamageHandle {
    String getColor();
    void setColor(String color);
    String getCritColor();
    void setCritColor(String color);
    String getDisplay();
    void setDisplay(String display);
    String getType();
    @Override
    int hashCode();
    @Override
    boolean equals(Object obj);
}
