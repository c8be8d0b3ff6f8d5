/*
 * Wraps a Bukkit ItemStack behind the plugin's item-stack adapter, passing amount, damage, lore,
 * name and NBT-backed flags to the wrapped stack or to NBTAPI. Detecting and converting equips,
 * gems and items goes through a static MainControlAdapter, which setMainControl3 must install
 * before any of those methods is called. Model items are marked by a "model" entry inside a
 * "pxrpg" NBT compound, which is written to a cloned stack, so toModelItem leaves this wrapper's
 * own stack unchanged. Setters that go through ItemMeta fetch the meta, change it and write it
 * back with setItemMeta, because Bukkit hands out the meta as a separate object.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterItemStack;
import com.weltalin.pxrpg.api.item.equip.EquipInter;
import com.weltalin.pxrpg.api.item.gem.GemInter;
import com.weltalin.pxrpg.api.item.prop.ItemInter;
import com.weltalin.tools.nbt.api.NBTAPI;
import com.weltalin.tools.nbt.api.NBTCompound;
import com.weltalin.tools.send.itemstack.ItemName;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BukkitItemStack extends ObjectAdapter implements AdapterItemStack {
    private final ItemStack itemStack;
    /**
     * Shared by every instance and stays null until setMainControl3 runs.
     */
    private static MainControlAdapter mainControl3;

    public static void setMainControl3(MainControlAdapter mainControlAdapter){
        // Once a control is set, later calls are ignored, so the first non-null adapter is the one
        // kept.
        if (mainControl3==null) mainControl3 =mainControlAdapter;
    }

    @Override
    public String toString() {
        return "BukkitAdapterItemStack [DisplayName=" + this.getDisplayName() + "]";
    }


    public ItemStack getItemStack() {
        return itemStack;
    }

    public BukkitItemStack(ItemStack itemStack) {
        super(itemStack);
        this.itemStack = itemStack;
    }

    @Override
    public BukkitItemStack clone(){
        // ItemStack.clone copies the stack and its meta, so the clone can be changed without
        // affecting this wrapper.
        return new BukkitItemStack(itemStack.clone());
    }

    @Override
    public Object getObject() {
        return itemStack;
    }

    public BukkitItemStack toModelItem() {
        // Air stacks come back as a plain clone with no NBT tag added.
        if (this.isAir()) return this.clone();
        ItemStack copy = itemStack.clone();
        NBTCompound itemNBT = NBTAPI.getItemNBT(copy);
        // The "pxrpg" compound is created only when it is missing, so an existing compound keeps
        // its other keys and only "model" is set to "1".
        if (!itemNBT.hasKey("pxrpg")) itemNBT.set("pxrpg", new NBTCompound());
        NBTCompound pxrpg = (NBTCompound) itemNBT.get("pxrpg");
        pxrpg.set("model", "1");
        // The stack returned by setItemNBT is the one that gets wrapped, not copy.
        ItemStack itemStack=NBTAPI.setItemNBT(copy, itemNBT);
        return new BukkitItemStack(itemStack);
    }

    @Override
    public boolean isModelItem() {
        if (this.isAir()) return false;
        NBTCompound itemNBT = NBTAPI.getItemNBT(itemStack);
        if (itemNBT.hasKey("pxrpg")) {
            NBTCompound pxrpg = (NBTCompound) itemNBT.get("pxrpg");
            if (pxrpg.hasKey("model")) return true;
        }
        return false;
    }

    @Override
    public boolean isAir() {
        // A null wrapped stack counts as air, so callers can test for emptiness before they touch
        // the stack.
        return itemStack == null || itemStack.getType().equals(Material.AIR);
    }

    @Override
    public void setLore(List<String> lore) {
        ItemMeta im = itemStack.getItemMeta();
        im.setLore(lore);
        itemStack.setItemMeta(im);
    }

    @Override
    public List<String> getLore() {
        ItemMeta im = itemStack.getItemMeta();
        // Without lore, the result comes from EmptyLists.newArrayList() rather than from the meta.
        if (im.hasLore()) {
            return im.getLore();
        }
        return EmptyLists.newArrayList();
    }

    @Override
    public void setDisplayName(String name) {
        ItemMeta im = itemStack.getItemMeta();
        im.setDisplayName(name);
        itemStack.setItemMeta(im);
    }

    @Override
    public String getDisplayName() {
        // A custom display name wins. Otherwise the name comes from ItemName.getName for this
        // stack.
        if (itemStack.hasItemMeta()) {
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta.hasDisplayName()) {
                return itemMeta.getDisplayName();
            }
        }
        return ItemName.getName(itemStack);
    }

    @Override
    public boolean isPxRpgItem() {
        // Short-circuits in the order equip, gem, item, so a later check runs only when the
        // earlier ones are false.
        return this.isEquip() || this.isGem() || this.isItem();
    }

    @Override
    public boolean isEquip() {
        // Every check and conversion asks the Bukkit API of the static control again, and none of
        // the results are cached.
        return mainControl3.getBukkitApi().isPxRpgEquip(itemStack);
    }

    @Override
    public boolean isGem() {
        return mainControl3.getBukkitApi().isPxRpgGem(itemStack);
    }

    @Override
    public boolean isItem() {
        return mainControl3.getBukkitApi().isPxRpgItem(itemStack);
    }

    @Override
    public EquipInter getEquip() {
        return mainControl3.getBukkitApi().toPxRpgEquip(itemStack);
    }

    @Override
    public GemInter getGem() {

        return mainControl3.getBukkitApi().toPxRpgGem(itemStack);
    }

    @Override
    public ItemInter getItem() {

        return mainControl3.getBukkitApi().toPxRpgItem(itemStack);
    }

    @Override
    public ItemInter getPxRpgItem() {
        // Tries the kinds in the same order as isPxRpgItem, so a stack that matches several kinds
        // is returned as an equip first, then as a gem. Returns null when no kind matches.
        if (isEquip()) {
            return getEquip();
        } else if (isGem()) {
            return getGem();
        } else if (isItem()) {
            return getItem();
        }
        return null;
    }

    @Override
    public int getAmount() {
        return itemStack.getAmount();
    }


    @Override
    public int getMaxStackSize() {
        return itemStack.getMaxStackSize();
    }

    @Override
    public void setAmount(int amount) {
        itemStack.setAmount(amount);

    }

    @Override
    public void setDamage(int damage) {
        // The int is narrowed to a short, so values outside -32768..32767 wrap around.
        itemStack.setDurability((short) damage);
    }

    @Override
    public int getDamage() {
        return itemStack.getDurability();
    }

    @Override
    public int getHide() {
        // Hide flags, unbreakable and custom model data are read and written on the wrapped stack
        // through NBTAPI, not through ItemMeta.
        return NBTAPI.getItemFlag(itemStack);
    }

    @Override
    public void setHide(int hide) {
        NBTAPI.setItemFlag(itemStack,hide);
    }

    @Override
    public boolean isUnbreakable() {
        return NBTAPI.getItemUnbreakable(itemStack);
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        NBTAPI.setItemUnbreakable(itemStack,unbreakable);
    }

    @Override
    public int getCustomModelData() {
        return NBTAPI.getItemCustomModelData(itemStack);
    }

    @Override
    public void setCustomModelData(int customModelData) {
        NBTAPI.setItemCustomModelData(itemStack,customModelData);
    }

    @Override
    public AdapterItemStack spawnModelItem() {
        // Returns a new marked copy, as toModelItem does, and leaves this wrapper untouched.
        return toModelItem();
    }
}
