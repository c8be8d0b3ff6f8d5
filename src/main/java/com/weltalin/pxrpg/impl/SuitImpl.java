/*
 * Holds one suit definition: type, name, optional template, an ordered list of member equip ids,
 * and attribute lists keyed by the piece count that grants them. playerHaveMany uses the static
 * adapter, set once through setControlAdapter, to count how many copies of each member id a player
 * has equipped. Tiers are added through addAmountAttribute or addAllAmountAttribute and read back
 * through anyAmount and getAttributes. getAttributeTotal sums every tier regardless of piece
 * count, while PlayerSuitImpl limits tiers to the owned count.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.attribute.Attribute;
import com.weltalin.pxrpg.api.item.equip.suit.Suit;
import com.weltalin.pxrpg.api.player.PlayerData;
import com.weltalin.pxrpg.api.player.PlayerEquip;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuitImpl implements Suit {
    private static MainControlAdapter controlAdapter;

    public static void setControlAdapter(MainControlAdapter mainControlAdapter){
        // Once set, later calls leave the adapter unchanged.
        if(controlAdapter==null){
            controlAdapter = mainControlAdapter;
        }
    }
    @Override
    public Set<Integer> getAttributeKeys() {
        return this.attributes.keySet();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean addEquip(String id) {
        return this.equips.add(id);
    }

    @Override
    public boolean removeEquip(String id) {
        // Removes only the first occurrence of the id.
        return this.equips.remove(id);
    }

    @Override
    public List<String> getEquips() {
        // Returns a snapshot copy, so callers cannot change the member list through it.
        return EmptyLists.copyArrayListSnapshot(this.equips);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean anyAmount(int amount) {
        // True only for piece counts that have their own tier; with tiers at 2 and 4, a count of 3
        // gives false.
        return this.attributes.containsKey(amount);
    }

    @Override
    public List<Attribute> getAttributes(int amount) {
        // Null for a count with no tier, so callers check anyAmount first.
        return this.attributes.get(amount);
    }

    @Override
    public double getAttributeTotal(String id, boolean percentage, boolean isMin, int level) {
        // Adds every tier's attributes, whatever number of pieces a player owns.
        double max = 0D;
        for(List<Attribute> attributeList:this.attributes.values()){
                for(Attribute attribute:attributeList){
                    max+=attribute.getAttributeTotal(id,percentage,isMin,level);
                }
        }
        return max;
    }

    @Override
    public void addAmountAttribute(int amount, Attribute att) {
        // The list for a count is created on first use; later calls append to it.
        if(!this.attributes.containsKey(amount)){
            this.attributes.put(amount,EmptyLists.newArrayList());
        }
        this.attributes.get(amount).add(att);
    }

    @Override
    public void addAllAmountAttribute(int amount, Collection<Attribute> att) {
        if(!this.attributes.containsKey(amount)){
            this.attributes.put(amount,EmptyLists.newArrayList());
        }
        this.attributes.get(amount).addAll(att);
    }

    @Override
    public Map<String, Integer> playerHaveMany(AdapterPlayer player) {
        Map<String,Integer> map = EmptyLists.newHashMap();
        PlayerData pd = controlAdapter.getApi().getPlayerDataManager().getPlayerData(player);
        // No player data yields an empty map, which callers read as zero pieces owned.
        if(pd==null)return map;
        PlayerEquip pe = pd.getEquip();
        for(String equipID:this.equips){
            int amount = pe.getEquipAmountForId(equipID);
            // Ids the player has none of are left out, so the map size is the number of distinct
            // pieces owned.
            if(amount>0){
                map.put(equipID,amount);
            }
        }
        return map;
    }

    @Override
    public boolean haveTemplate() {
        // True whenever a template has been set to a non-null value.
        return getSuitTemplate()!=null;
    }

    @Override
    public String getSuitTemplate() {
        return suitTemplate;
    }

    @Override
    public void setSuitTemplate(String suitTemplate) {
        this.suitTemplate = suitTemplate;
    }

    private String suitTemplate;
    private String type;
    private String name;
    private final List<String> equips = EmptyLists.newArrayList();
    private final Map<Integer, List<Attribute>> attributes = EmptyLists.newHashMap();//套装件数，所获属性
}
