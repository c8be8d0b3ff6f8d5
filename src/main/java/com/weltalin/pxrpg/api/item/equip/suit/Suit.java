/*
 * Declares a suit on top of AttributeSummary. It is a typed, named list of equip ids, with
 * attributes grouped under an int amount and an optional template. It can report a player's counts
 * as a string-to-integer map.
 */
package com.weltalin.pxrpg.api.item.equip.suit;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.attribute.AttributeSummary;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Suit extends AttributeSummary {
    Set<Integer> getAttributeKeys();
    String getType();
    void setType(String type);
    boolean addEquip(String equipId);
    boolean removeEquip(String equipId);
    List<String> getEquips();
    String getName();
    void setName(String name);
    boolean anyAmount(int amount);
    List<Attribute> getAttributes(int amount);
    /**
     * Attributes are stored per int amount here and read back through getAttributes with the same
     * amount.
     */
    void addAmountAttribute(int amount,Attribute attribute);
    void addAllAmountAttribute(int amount, Collection<Attribute> attributes);
    Map<String,Integer> playerHaveMany(AdapterPlayer player);
    boolean haveTemplate();
    String getSuitTemplate();
    void setSuitTemplate(String template);
}
