/*
 * Tracks which suits a player has pieces of, how many distinct pieces, and where those pieces sit
 * in each suit's equip list. refresh reads the player's equipped ids, asks SuitManager for the
 * suits each id belongs to, rebuilds all three maps, then compares suit types before and after to
 * tell the player which set effects were gained or lost. getAttributeTotal adds up the attribute
 * tiers each suit grants for the owned piece count. The static adapter has to be set through
 * setControlAdapter before refresh runs.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.item.equip.suit.PlayerSuit;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.item.equip.suit.SuitManager;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerSuitImpl implements PlayerSuit {
    private static MainControlAdapter controlAdapter;

    /**
     * Once set, later calls leave the adapter unchanged.
     */
    public static void setControlAdapter(MainControlAdapter mainControlAdapter){
        if(controlAdapter==null){
            controlAdapter = mainControlAdapter;
        }
    }

    @Override
    public void refresh() {
        // Without player data the method returns before clearing, so the previous suit state is
        // kept.
        PlayerData pd = controlAdapter.getApi().getPlayerDataManager().getPlayerData(player);
        if(pd==null){
            return ;
        }
        // Snapshot taken before clearing so the old and new suit types can be compared below.
        Map<String,Suit> locSuits = EmptyLists.copyHashMap(this.suits);
        this.suits.clear();
        this.suitSlots.clear();
        this.suitAmounts.clear();
        PlayerEquip pe = pd.getEquip();
        SuitManager sm = controlAdapter.getApi().getSuitManager();
        for(String id:pe.getAllEquipIds()){
            if(sm.haveEquipSuits(id)){
                for(Suit suit:sm.getEquipSuits(id)){
                    // Keyed by suit type, so several equipped pieces of one suit collapse into one
                    // entry.
                    this.suits.put(suit.getType(),suit);
                }
            }
        }
        for (Suit suit: suits.values()){
            // The stored amount counts distinct member ids owned, not copies: two copies of one
            // helmet id plus one boots id give 2.
            Map<String,Integer> amounts = suit.playerHaveMany(player);
            this.suitAmounts.put(suit.getType(),amounts.size());
            List<String> equips = suit.getEquips();
            for(Map.Entry<String,Integer> entry:amounts.entrySet()){
                String key = entry.getKey();
                // Records the piece's position in the suit's equip list, not a container slot.
                int index = equips.indexOf(key);
                if(!this.suitSlots.containsKey(suit.getType())){
                    this.suitSlots.put(suit.getType(),EmptyLists.newArrayList());
                }
                this.suitSlots.get(suit.getType()).add(index);
            }
        }
        List<Suit> remove = EmptyLists.newArrayList();
        List<Suit> add = EmptyLists.newArrayList();
        // Comparison is by type only, so a suit that stays but changes piece count sends no
        // message.
        for (Suit s: locSuits.values()) {
            if(!this.suits.containsKey(s.getType())){
                remove.add(s);
            }
        }
        for (Suit s: this.suits.values()) {
            if(!locSuits.containsKey(s.getType())){
                add.add(s);
            }
        }
        for (Suit suit:remove){
            player.sendMessage("You lose set effects :[{0}]",suit.getName());
        }
        for (Suit suit:add){
            player.sendMessage("You get the set effect :[{0}]",suit.getName());
        }
    }

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public boolean haveSuit(String type) {
        return this.suits.containsKey(type);
    }

    @Override
    public Suit getSuit(String type) {
        return this.suits.get(type);
    }

    @Override
    public Set<String> getAllSuitKeys() {
        return this.suitAmounts.keySet();
    }

    @Override
    public int getSuitAmount(String id) {
        return this.suitAmounts.get(id);
    }

    @Override
    public Map<String, List<Integer>> getSuitSlots() {
        return this.suitSlots;
    }

    private final PlayerData playerData;
    private final AdapterPlayer player;
    private final Map<String, Suit> suits;//Suit type, Suit
    private final Map<String,Integer> suitAmounts;//Suit type, owned equip count
    private final Map<String,List<Integer>> suitSlots;//每个套装所在槽位
    public PlayerSuitImpl(PlayerData playerData,AdapterPlayer player){
        this.playerData = playerData;
        this.player=player;
        this.suits = EmptyLists.newHashMap();
        this.suitAmounts = EmptyLists.newHashMap();
        this.suitSlots = EmptyLists.newHashMap();
    }

    @Override
    public AdapterPlayer getPlayer() {
        return this.player;
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // For each suit, every tier count from 0 up to the owned amount that has attributes is
        // added in; with 3 pieces owned and tiers at 2 and 4, only tier 2 counts.
        double max = 0D;
        for(Map.Entry<String,Suit> entry:this.suits.entrySet()){
            int amount = this.suitAmounts.get(entry.getKey());
            for(int j = 0; j<=amount;j++){
                if(entry.getValue().anyAmount(j)){
                    for(Attribute attribute:entry.getValue().getAttributes(j)){
                        max+=attribute.getAttributeTotal(id,percentage,isMin,level);
                    }
                }
            }
        }
        return max;
    }
}
