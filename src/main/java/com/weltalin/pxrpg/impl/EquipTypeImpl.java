/*
 * Describes one equipment type: its type string, display name, body-part flags, a set of rejected
 * type names and the container slots it may occupy. Slots are held as container type, then
 * container id, then slot numbers; addSlot checks the container type against the global
 * EquipContainerTypeManager and its size limit before storing, and canEquip, hasEquipContainerType
 * and getEquipContainerSlots read the same map. getEquipType returns this object when the type
 * string matches, so one instance serves as both EquipType and EquipTypeSub. getAllEquipString
 * turns the slot map into readable text on each call.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.item.equip.container.EquipContainerCreator;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerManager;
import com.weltalin.pxrpg.api.item.equip.container.EquipContainerTypeManager;
import com.weltalin.pxrpg.api.item.equip.type.EquipType;
import com.weltalin.pxrpg.api.item.equip.type.EquipTypeSub;
import com.weltalin.pxrpg.api.player.PlayerEquip;
import com.weltalin.pxrpg.bukkit.PxRpg;

import java.util.Map;
import java.util.Set;

public class EquipTypeImpl implements EquipType, EquipTypeSub {
    private String type;
    private String display;

    @Override
    public boolean isWeapon() {
        return weapon;
    }

    @Override
    public void setWeapon(boolean weapon) {
        this.weapon = weapon;
    }

    @Override
    public boolean isHelmet() {
        return helmet;
    }

    @Override
    public void setHelmet(boolean helmet) {
        this.helmet = helmet;
    }

    @Override
    public boolean isChestplate() {
        return chestplate;
    }

    @Override
    public void setChestplate(boolean chestplate) {
        this.chestplate = chestplate;
    }

    @Override
    public boolean isLeggings() {
        return leggings;
    }

    @Override
    public void setLeggings(boolean leggings) {
        this.leggings = leggings;
    }

    @Override
    public boolean isBoots() {
        return boots;
    }

    @Override
    public void setBoots(boolean boots) {
        this.boots = boots;
    }

    @Override
    public boolean isOffHand() {
        return offHand;
    }

    @Override
    public void setOffHand(boolean offHand) {
        this.offHand = offHand;
    }

    /**
     * Container type -> container id -> allowed slot numbers; e.g. addSlot("A","B",0) and
     * addSlot("A","B",1) give {A={B=[0,1]}}.
     */
    private final Map<String,Map<String,Set<Integer>>> slots = EmptyLists.newHashMap();
    /**
     * Names of other equip types this one refuses to be worn alongside; checked against a player's
     * equipment in hasRejection(PlayerEquip).
     */
    private final Set<String> rejections = EmptyLists.newEmptyHashSet();
    private boolean weapon;
    private boolean offHand;
    private boolean chestplate;
    private boolean leggings;
    private boolean boots;
    private boolean helmet;
    /**
     * Cache written by buildAllEquipString; getAllEquipString rebuilds it before each read, so it
     * reflects current slots and registrations.
     */
    private String allEquipString;

    @Override
    public boolean hasEquipContainerType(String type,String id){
        // Both levels must exist; a container id added once stays present even if its slot set
        // later holds nothing.
        return this.slots.containsKey(type)&&this.slots.get(type).containsKey(id);
    }

    @Override
    public Set<Integer> getEquipContainerSlots(String type, String id) {
        if (!this.hasEquipContainerType(type, id)) {
            return EmptyLists.newEmptyHashSet();
        } else {
            // Returns a copy, so callers cannot alter the stored slots; an unknown pair yields a
            // new empty set.
            return EmptyLists.newHashSet(slots.get(type).get(id));
        }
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
    public boolean addSlot(String type, String id, int slot) {
        // The container manager is looked up through the plugin instance on every call.
        EquipContainerTypeManager ectm = PxRpg.getInstance().getPxRpgAPI().getEquipContainerTypeManager();
        EquipContainerManager register = ectm.getRegister(type);
        if(register==null){
            PxRpg.getInstance().getPxRpgAPI().getLogger().warn("容器类型 [{0}] 未被开发者注册",type);
            return false;
        }else {
            // A positive max size is an exclusive upper bound: with max size 9, slot 9 and above
            // are refused; a max size of 0 or less sets no bound.
            if(register.getMaxSize()>0&&slot>=register.getMaxSize()){
                return false;
            }
            // Inner map and set are created on first use for a type or id.
            if(!slots.containsKey(type)){
                this.slots.put(type,EmptyLists.newHashMap());
            }
            if(!slots.get(type).containsKey(id)){
                this.slots.get(type).put(id,EmptyLists.newEmptyHashSet());
            }
            // False when the slot was already stored.
            return slots.get(type).get(id).add(slot);
        }

    }

    @Override
    public boolean haveEquipType(String type) {
        // Exact, case-sensitive comparison with this type's string.
        return this.getType().equals(type);
    }

    @Override
    public EquipType getEquipType(String type) {
        // Only this one type is known here, so any other name gives null.
        return this.haveEquipType(type)?this:null;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(String display) {
        this.display = display;
    }

    @Override
    public String toString() {
        return "EquipTypeSub [type=" + type + ", name=" + display + ", slots=" + slots + ", weapon=" + weapon + "]";
    }

    @Override
    public Map<String, Set<String>> getCanEquipContainerKeys() {
        // Values are the inner maps' key-set views, not copies.
        Map<String, Set<String>> map = EmptyLists.newHashMap();
        for (Map.Entry<String, Map<String, Set<Integer>>> entry : slots.entrySet()) {
            map.put(entry.getKey(), entry.getValue().keySet());
        }
        return map;
    }

    @Override
    public boolean canEquip(String type,String id, int slot) {
        // Requires the container type, the id and the exact slot to be present.
        return slots.containsKey(type)&&slots.get(type).containsKey(id)&&slots.get(type).get(id).contains(slot);
    }

    @Override
    public EquipTypeSub addRejection(String rejection) {
       this.rejections.add(rejection);
       // Returns this so rejections can be chained.
       return this;
    }

    @Override
    public Set<String> getRejection() {
        return rejections;
    }

    @Override
    public boolean hasRejection() {
        return !this.rejections.isEmpty();
    }

    @Override
    public boolean hasRejection(PlayerEquip playerEquip) {
        // Stops at the first rejected type the player currently has equipped.
        for(String rej:getRejection()){
            if(playerEquip.hasEquipType(rej)){
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the list of registered container types, their containers and slots,
     * in the form "type: [container: [slot,slot]]", skipping unregistered entries.
     */
    private void buildAllEquipString(){
        StringBuilder sb = new StringBuilder();
        EquipContainerTypeManager equipContainerTypeManager = PxRpg.getInstance().getPxRpgAPI().getEquipContainerTypeManager();
        int typeIndex = 0;
        // Each level keeps a counter that only advances after an entry is written, so skipped
        // unregistered types or containers leave no stray comma; type "A" with a container named
        // "Main" holding slots 0 and 1 gives "A: [Main: [0,1]]", in hash iteration order.
        for(Map.Entry<String, Map<String, Set<Integer>>> typeEntry:slots.entrySet()){
            if(!equipContainerTypeManager.isRegistered(typeEntry.getKey())){
                continue;
            }
            EquipContainerManager register = equipContainerTypeManager.getRegister(typeEntry.getKey());
            if(typeIndex++!=0)sb.append(",");
            sb.append(typeEntry.getKey()).append(": [");
            int containerIndex = 0;
            for (Map.Entry<String, Set<Integer>> containerEntry :typeEntry.getValue().entrySet()){
                if(!register.isRegistered(containerEntry.getKey()))continue;
                if(containerIndex++!=0)sb.append(",");
                EquipContainerCreator creator = register.getRegister(containerEntry.getKey());
                sb.append(creator.getName()).append(": [");
                int slotIndex=0;
                for(int slotNumber:containerEntry.getValue()){
                    if(slotIndex++!=0)sb.append(",");
                    sb.append(slotNumber);
                }
                sb.append("]");
            }
            sb.append("]");
        }
        this.allEquipString = sb.toString();
    }
    @Override
    public String getAllEquipString(){
        // Rebuilt on every call so registrations made after slots were added are reflected.
        buildAllEquipString();
        return allEquipString;
    }
}
