/*
 * Declares a Register of Suit values that can also be queried by a string id, returning every
 * matching suit as a list.
 */
package com.weltalin.pxrpg.api.item.equip.suit;

import com.weltalin.pxrpg.api.register.Register;

import java.util.List;

public interface SuitManager extends Register<Suit> {
    boolean haveEquipSuits(String id);
    List<Suit> getEquipSuits(String id);
}
