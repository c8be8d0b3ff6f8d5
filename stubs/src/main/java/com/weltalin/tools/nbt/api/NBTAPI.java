// Stand-in for the helper library com.weltalin.tools: reads and writes the NBT tag of an ItemStack.
package com.weltalin.tools.nbt.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * The tag is the stand-in ItemStack's Map (getTag/setTag). Unbreakable (byte 0/1), HideFlags
 * (int) and CustomModelData (int) live in that tag. Setters change the item in place and return
 * it; a null item is returned as null.
 */
public final class NBTAPI {
    public static final String UNBREAKABLE = "Unbreakable";
    public static final String HIDE_FLAGS = "HideFlags";
    public static final String CUSTOM_MODEL_DATA = "CustomModelData";

    private NBTAPI() {
    }

    /** A detached copy of the item's tag; empty (never null) for a null item or no tag. */
    public static NBTCompound getItemNBT(ItemStack item) {
        Map<String, Object> tag = item == null ? null : item.getTag();
        return tag == null ? new NBTCompound() : (NBTCompound) NBTBase.fromJava(tag);
    }

    /** Replaces the item's whole tag with a copy of nbt. */
    public static ItemStack setItemNBT(ItemStack item, NBTCompound nbt) {
        if (item != null) {
            item.setTag(nbt == null ? new LinkedHashMap<>() : nbt.toJava());
        }
        return item;
    }

    private static Object tagValue(ItemStack item, String key) {
        Map<String, Object> tag = item == null ? null : item.getTag();
        return tag == null ? null : tag.get(key);
    }

    private static ItemStack putTag(ItemStack item, String key, Object value) {
        if (item != null) {
            Map<String, Object> tag = item.getTag();
            Map<String, Object> copy = tag == null ? new LinkedHashMap<>() : new LinkedHashMap<>(tag);
            copy.put(key, value);
            item.setTag(copy);
        }
        return item;
    }

    private static int intValue(Object o) {
        return o instanceof Number n ? n.intValue() : 0;
    }

    public static boolean getItemUnbreakable(ItemStack item) {
        return intValue(tagValue(item, UNBREAKABLE)) == 1;
    }

    public static ItemStack setItemUnbreakable(ItemStack item, boolean unbreakable) {
        return putTag(item, UNBREAKABLE, (byte) (unbreakable ? 1 : 0));
    }

    public static int getItemFlag(ItemStack item) {
        return intValue(tagValue(item, HIDE_FLAGS));
    }

    public static ItemStack setItemFlag(ItemStack item, int hideFlags) {
        return putTag(item, HIDE_FLAGS, hideFlags);
    }

    public static ItemStack setItemForFlag(ItemStack item, boolean unbreakable, int hideFlags) {
        return setItemFlag(setItemUnbreakable(item, unbreakable), hideFlags);
    }

    public static int getItemCustomModelData(ItemStack item) {
        return intValue(tagValue(item, CUSTOM_MODEL_DATA));
    }

    public static ItemStack setItemCustomModelData(ItemStack item, int customModelData) {
        return putTag(item, CUSTOM_MODEL_DATA, customModelData);
    }
}
