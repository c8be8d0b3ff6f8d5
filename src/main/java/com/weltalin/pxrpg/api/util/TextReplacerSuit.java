/*
 * Extends the player replacer with the suit, the player's suit state and the suit template, as the
 * args Suit, PlayerSuit and PlayerSuitTemplate. The player itself is taken from
 * playerSuit.getPlayer().
 */
package com.weltalin.pxrpg.api.util;

import com.weltalin.pxrpg.impl.EmptyLists;
import com.weltalin.pxrpg.impl.Checks;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.template.TemplatePlayerSuit;

import java.util.Map;

public class TextReplacerSuit extends TextReplacerPlayer {
    private PlayerSuit playerSuit;
    private Suit suit;
    private TemplatePlayerSuit templatePlayerSuit;

    /**
     * playerSuit.getPlayer() runs in the super call before the null check on playerSuit, so a null
     * playerSuit throws NullPointerException there.
     */
    public TextReplacerSuit(PlayerSuit playerSuit, Suit suit, TemplatePlayerSuit templatePlayerSuit) {
        super(playerSuit.getPlayer());
        Checks.requireNonNull(playerSuit, "playerSuit");
        Checks.requireNonNull(suit, "suit");
        Checks.requireNonNull(templatePlayerSuit, "templatePlayerSuit");
        this.playerSuit = playerSuit;
        this.suit = suit;
        this.templatePlayerSuit = templatePlayerSuit;
    }

    @Override
    protected Map<String, Object> getArgs() {
        // super.getArgs already holds the player and player-data entries, and these three are
        // added after them, so they win on a shared key.
        Map<String, Object> d = EmptyLists.copyHashMap(super.getArgs());
        d.put("Suit", this.suit);
        d.put("PlayerSuit", this.playerSuit);
        d.put("PlayerSuitTemplate", this.templatePlayerSuit);
        return d;
    }
}
