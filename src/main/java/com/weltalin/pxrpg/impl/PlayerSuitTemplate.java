/*
 * Holds a suit template: a name pattern, lore lines and six display and color strings for
 * equipment and attribute parts. Each spawn method comes in two forms. One takes a ready
 * TextReplacerSuit and uses it alone to replace the name or lore. The other builds a
 * TextReplacerSuit from the player suit, the suit and this template, then calls the first.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.config.Config;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;
import com.weltalin.pxrpg.api.util.TextReplacerSuit;

import java.util.List;

public class PlayerSuitTemplate implements TemplatePlayerSuit {
    private List<String>lore;
    private String type;
    private String name;
    private Config config;
    private static MainControlAdapter mainControl;
    /**
     * These six strings are plain holders set and read through their accessors; no other method in
     * this class reads them.
     */
    private String equipDisplay;
    private String equipDoneColor;
    private String equipNotColor;
    private String attributeDisplay;
    private String attributeDoneColor;
    private String attributeNotColor;

    /**
     * Sets the shared adapter only while it is still null.
     */
    public static void initMainControl(MainControlAdapter ma){
        if(mainControl==null)mainControl=ma;
    }

    @Override
    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setLore(List<String> s) {
        lore=s;
    }

    @Override
    public boolean hasConfig() {
        return this.config!=null;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String templateType) {
        this.type=templateType;
    }

    @Override
    public void setConfig(Config config) {
        this.config=config;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public void setName(String s) {
        name=s;
    }

    @Override
    public List<String> spawnLore(final PlayerSuit playerSuit, final Suit suit, TextReplacerSuit textReplacerSuit) {
        // playerSuit and suit are not used directly here; the result depends only on the replacer
        // given and the stored lore.
        return textReplacerSuit.replace(lore);
    }

    @Override
    public List<String> spawnLore(final PlayerSuit playerSuit, final Suit suit) {
        // Passes this template into the new replacer along with the player suit and the suit.
        return spawnLore(playerSuit,suit,new TextReplacerSuit(playerSuit,suit,this));
    }

    @Override
    public String spawnName(final PlayerSuit playerSuit, final Suit suit, TextReplacerSuit textReplacerSuit) {
        return textReplacerSuit.replace(name);
    }

    @Override
    public String spawnName(final PlayerSuit playerSuit, final Suit suit) {
        // Builds a new replacer for each call, so a name and a lore produced through two calls use
        // separate replacers.
        return spawnName(playerSuit,suit,new TextReplacerSuit(playerSuit,suit,this));
    }

    @Override
    public String getEquipDisplay() {
        return equipDisplay;
    }

    @Override
    public void setEquipDisplay(final String t) {
        equipDisplay=t;
    }

    @Override
    public String getEquipDoneColor() {
        return equipDoneColor;
    }

    @Override
    public void setEquipDoneColor(final String t) {
        equipDoneColor=t;
    }

    @Override
    public String getEquipNotColor() {
        return equipNotColor;
    }

    @Override
    public void setEquipNotColor(final String t) {
        equipNotColor=t;
    }

    @Override
    public String getAttributeDisplay() {
        return attributeDisplay;
    }

    @Override
    public void setAttributeDisplay(final String t) {
        attributeDisplay=t;
    }

    @Override
    public String getAttributeDoneColor() {
        return attributeDoneColor;
    }

    @Override
    public void setAttributeDoneColor(final String t) {
        attributeDoneColor=t;
    }

    @Override
    public String getAttributeNotColor() {
        return attributeNotColor;
    }

    @Override
    public void setAttributeNotColor(final String t) {
        attributeNotColor=t;
    }
}
