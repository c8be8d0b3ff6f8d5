/*
 * Adapts a Bukkit PlayerInventory so plugin code can count, remove, read and write stacks by slot.
 * Reads return adapters around clones of the slot stacks, so a change to a returned item takes
 * effect only after it is written back with setItem. getItemAmount and removeItem walk the slots
 * in index order and skip reserved slots. They then keep only stacks of the requested ItemType and
 * filter those with the item's isThat check against the given arguments. Only the ITEM, GEM and
 * EQUIP types can match, and any other type matches nothing.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.adapter.AdapterPlayer;
import com.weltalin.pxrpg.api.adapter.AdapterPlayerInventory;
import com.weltalin.pxrpg.api.item.common.ItemType;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.pxrpg.api.util.ParameterResolver;
import com.weltalin.pxrpg.bukkit.api.BukkitPxRpgAPI;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BukkitPlayerInventory extends ObjectAdapter implements AdapterPlayerInventory {
    final PlayerInventory inventory;
    public BukkitPlayerInventory(PlayerInventory inventory) {
        super(inventory);
        this.inventory=inventory;
    }

    @Override
    public int getSize(){
        return inventory.getSize();
    }

    @Override
    public AdapterPlayer getPlayer() {
        // Returns null when the holder is not a Player.
        HumanEntity humanEntity=inventory.getHolder();
        if (humanEntity instanceof Player){
            return mainControl.getBukkitApi().toPxRpgPlayer((Player)humanEntity);
        }
        return null;
    }

    // Slots taken by the enabled weapon limitation or compatible equipment slots are skipped
    private boolean isReservedSlot(int slots){
        BukkitPxRpgAPI bukkitPxRpgAPI = mainControl.getBukkitApi();
        if (bukkitPxRpgAPI.isEnableWeaponLimitation()&&slots==bukkitPxRpgAPI.getMainHandSlot())return true;
        if (bukkitPxRpgAPI.isEnableCompatibleOffHand()&&slots==getSize()-1) return true;
        if (bukkitPxRpgAPI.isEnableCompatibleHat()&&slots==getSize()-2) return true;
        if (bukkitPxRpgAPI.isEnableCompatibleChest()&&slots==getSize()-3) return true;
        if (bukkitPxRpgAPI.isEnableCompatibleLeg()&&slots==getSize()-4) return true;
        if (bukkitPxRpgAPI.isEnableCompatibleBoot()&&slots==getSize()-5) return true;
        return false;
    }

    @Override
    public int getItemAmount(ParameterResolver args,ItemType itemType) {
        int getAmount=0;
        // Both the "condition" and "id" arguments must be present. Otherwise the count is 0 and no
        // slot is scanned.
        if (!args.has("condition")||!args.has("id"))return getAmount;
        for (int i = 0; i < getSize(); i++) {
            if (isReservedSlot(i))continue;
            AdapterItemStack item = getItem(i);
            // Slots whose adapter is null are skipped.
            if (item==null)continue;
            switch (itemType){
                case ITEM:
                    if (!item.isItem())continue;
                    break;
                case GEM:
                    if (!item.isGem())continue;
                    break;
                case EQUIP:
                    if (!item.isEquip())continue;
                    break;
                default:
                    continue;

            }
            ItemInter itemInter = item.getPxRpgItem();
            // The amounts of all matching stacks are summed: matching stacks of 16 and 5 give 21.
            if (itemInter.isThat(args)){
                getAmount+=item.getAmount();
            }
        }
        return getAmount;
    }

    @Override
    public boolean removeItem(ParameterResolver args,ItemType itemType,int amount) {
        int removeAmount=amount;
        // A zero or negative amount succeeds at once without touching the inventory. This method
        // does not require the "condition" and "id" arguments.
        if (removeAmount<=0)return true;
        for (int i = 0; i < getSize(); i++) {
            if (isReservedSlot(i))continue;
            AdapterItemStack item = getItem(i);
            if (item==null)continue;
            switch (itemType){
                case ITEM:
                    if (!item.isItem())continue;
                    break;
                case GEM:
                    if (!item.isGem())continue;
                    break;
                case EQUIP:
                    if (!item.isEquip())continue;
                    break;
                default:
                    continue;
            }
            ItemInter itemInter = item.getPxRpgItem();
            if (itemInter.isThat(args)){
                // A stack larger than the remaining amount is reduced, and that finishes the
                // request. Otherwise the whole slot is cleared and its amount is subtracted.
                // Removing 20 from stacks of 16 then 10 clears the first stack and leaves 6 in the
                // second.
                if (item.getAmount()>removeAmount){
                    item.setAmount(item.getAmount()-removeAmount);
                    // getItem returns a copy, so the reduced stack is written back
                    setItem(i,item);
                    removeAmount=0;
                }else {
                    removeAmount-=item.getAmount();
                    setItem(i,null);
                }
                if (removeAmount==0) break;
            }
        }
        // Returns false when the matching stacks held less than requested. The stacks already
        // cleared stay cleared.
        return removeAmount==0;
    }

    @Override
    public int getHandSlot() {
        return inventory.getHeldItemSlot();
    }

    @Override
    public AdapterItemStack getItem(int index) {
        ItemStack itemStack = inventory.getItem(index);
        // The slot stack is cloned, so the returned adapter never shares the live slot stack.
        return mainControl.getBukkitApi().toPxRpgItemStack(itemStack==null?null:itemStack.clone());
    }

    @Override
    public void setItem(int index, AdapterItemStack item) {
        if (item==null){
            // Null clears the slot by writing an AIR stack.
            inventory.setItem(index,new ItemStack(Material.AIR));
        }else{
            // The adapter must wrap a Bukkit ItemStack, because the result of getObject is cast to
            // one.
            ItemStack itemStack = (ItemStack) item.getObject();
            inventory.setItem(index,itemStack);
        }
    }

    @Override
    public int firstEmpty() {
        return inventory.firstEmpty();
    }


    @Override
    public void remove(AdapterItemStack item){
        ItemStack itemStack = (ItemStack)item.getObject();
        // Bukkit's remove(ItemStack) clears every slot that holds a matching stack, not just the
        // first one.
        inventory.remove(itemStack);
    }

    @Override
    public AdapterItemStack[] getContents(){
        // Only the array length is taken from getContents. Each slot is then fetched by index and
        // cloned, the same way getItem does it.
        ItemStack[] itemStacks = inventory.getContents();
        AdapterItemStack[] items = new AdapterItemStack[itemStacks.length];
        for (int i=0;i<itemStacks.length;i++){
            ItemStack item = inventory.getItem(i);
            items[i]=mainControl.getBukkitApi().toPxRpgItemStack(item==null?null:item.clone());
        }
        return items;
    }
}
