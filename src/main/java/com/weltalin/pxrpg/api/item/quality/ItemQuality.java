/*
 * Describes an item quality as a numeric value, a color and display text, each with a getter and
 * setter, plus a type that can only be read here.
 */
package com.weltalin.pxrpg.api.item.quality;

public interface ItemQuality {
    double getQualityValue();
    void setQualityValue(double qualityValue);
    String getColor();
    void setColor(String color);
    String getType();
    void setDisplay(String display);
    String getDisplay();
}
