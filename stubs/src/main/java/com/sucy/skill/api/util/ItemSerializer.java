// Stand-in for SkillAPI's ItemSerializer: item arrays to Base64 text and back, via Bukkit object streams.
package com.sucy.skill.api.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/** The text holds the array length, then each slot (null for an empty one). */
public final class ItemSerializer {
    private ItemSerializer() {
    }

    public static String toBase64(ItemStack[] items) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
                out.writeInt(items.length);
                for (ItemStack item : items) {
                    out.writeObject(item);
                }
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to serialize items", e);
        }
    }

    /** Throws IllegalArgumentException for text that is not a serialized item array. */
    public static ItemStack[] fromBase64(String data) {
        try {
            byte[] raw = Base64.getDecoder().decode(data.trim());
            try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(raw))) {
                ItemStack[] items = new ItemStack[in.readInt()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = (ItemStack) in.readObject();
                }
                return items;
            }
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Unable to read items from Base64 text", e);
        }
    }
}
