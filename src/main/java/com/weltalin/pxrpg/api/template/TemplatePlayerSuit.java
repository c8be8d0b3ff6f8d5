/*
 * Configurable suit template that stores lore lines, a name and a type. For suit equipment and for
 * suit attributes it keeps a display string plus a pair of colours, one for done and one for not
 * done. spawnLore and spawnName render these for a PlayerSuit and its Suit. Each comes in two
 * forms, one taking an explicit TextReplacerSuit and one without.
 */
package com.weltalin.pxrpg.api.template;

import com.weltalin.pxrpg.api.config.Configable;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.util.TextReplacerSuit;

import java.util.List;

public interface TemplatePlayerSuit extends Configable {

    List<String> getLore();

    void setLore(List<String> lore);

    String getName();

    void setName(String name);

    String getEquipDisplay();

    void setEquipDisplay(String equipDisplay);

    String getEquipDoneColor();

    void setEquipDoneColor(String equipDoneColor);

    String getEquipNotColor();

    void setEquipNotColor(String equipNotColor);

    String getAttributeDisplay();

    void setAttributeDisplay(String attributeDisplay);

    String getAttributeDoneColor();

    void setAttributeDoneColor(String attributeDoneColor);

    String getAttributeNotColor();

    void setAttributeNotColor(String attributeNotColor);

    String getType();

    void setType(String type);

    /**
     * The TextReplacerSuit passed here is itself built from a PlayerSuit, a Suit and a
     * TemplatePlayerSuit, so the caller usually already holds a template of this kind.
     */
    List<String> spawnLore(PlayerSuit playerSuit, Suit suit, TextReplacerSuit textReplacerSuit);

    List<String> spawnLore(PlayerSuit playerSuit, Suit suit);

    String spawnName(PlayerSuit playerSuit, Suit suit, TextReplacerSuit textReplacerSuit);

    String spawnName(PlayerSuit playerSuit, Suit suit);
}
