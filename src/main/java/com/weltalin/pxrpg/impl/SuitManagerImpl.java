/*
 * Registers suits and indexes each one under every equip ID it lists, so suits can be looked up by
 * a single equipment ID.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.item.equip.suit.SuitManager;
import com.weltalin.pxrpg.api.register.Register;

import java.util.List;
import java.util.Map;

public class SuitManagerImpl extends AbstractRegister<Suit> implements SuitManager{
	/**
	 * Maps an equip ID to the suits that list it; only register fills it.
	 */
	private final Map<String,List<Suit>> equipSuits;
	public SuitManagerImpl() {
		equipSuits=EmptyLists.newHashMap();
	}
	@Override
	public boolean register(Register.RegisterData<Suit> rd) {
		// The index is updated only when the base registration succeeds; an ID listed twice adds
		// the suit twice.
		if (super.register(rd)) {
            for (String equipID : rd.getRegisterObject().getEquips()) {
                if (!equipSuits.containsKey(equipID)) {
                    equipSuits.put(equipID, EmptyLists.newArrayList());
                }
                equipSuits.get(equipID).add(rd.getRegisterObject());
            }
            return true;
        }
		return false;
	}
	@Override
	public boolean haveEquipSuits(String equipID) {
		return equipSuits.containsKey(equipID);
	}
	@Override
	public List<Suit> getEquipSuits(String equipID) {
		return EmptyLists.copyArrayListSnapshot(equipSuits.get(equipID));
	}
	@Override
	public String getType() {
		return "SuitManager";
	}
	
}
