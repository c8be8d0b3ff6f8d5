/*
 * Cancellable player award of experience. Listeners may rewrite the amount through setExp, while
 * the ExpType (PLUGIN or SPOILS) stays fixed. Cancellation is inherited from
 * PxRpgPlayerCancelEvent.
 */
package com.weltalin.pxrpg.bukkit.api.event;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;

public class PxRpgSpoilsExpEvent extends PxRpgPlayerCancelEvent {
    private int exp;
    private final ExpType expType;
    public PxRpgSpoilsExpEvent(AdapterPlayer player,int exp, ExpType expType) {
        super(player);
        this.exp = exp;
        this.expType = expType;
    }
    public enum ExpType{
        PLUGIN,SPOILS
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public ExpType getExpType() {
        return expType;
    }

}
