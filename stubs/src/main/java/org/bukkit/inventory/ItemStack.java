// Stand-in for the Bukkit API (in-memory test server): a stack of items: type, amount, durability, meta (name and lore) and an NBT-like tag map.
package org.bukkit.inventory;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Implements java.io.Serializable, where Bukkit's ItemStack is ConfigurationSerializable and has
 * no tag map; here clone deep-copies the tag, and isSimilar and equals also compare it.
 */
public class ItemStack implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    /** NBT-like tag: String to Byte/Short/Integer/Long/Float/Double/String/byte[]/int[]/List/Map. */
    private Map<String, Object> tag;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
    }

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public boolean hasItemMeta() { return meta != null && !(meta instanceof CraftItemMeta && ((CraftItemMeta) meta).isEmpty()); }

    /** A copy of the meta (null for air); change it and pass it to setItemMeta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new CraftItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type == Material.AIR) return false;
        meta = itemMeta.clone();
        return true;
    }

    /** The mutable tag map (created on first use). */
    public Map<String, Object> getTag() {
        if (tag == null) tag = new LinkedHashMap<>();
        return tag;
    }

    public void setTag(Map<String, Object> tag) { this.tag = tag == null ? null : new LinkedHashMap<>(tag); }

    public boolean hasTag() { return tag != null && !tag.isEmpty(); }

    /** Same item apart from the amount. */
    public boolean isSimilar(ItemStack o) {
        if (o == null) return false;
        if (o == this) return true;
        return type == o.type && durability == o.durability
                && Objects.equals(metaOrNull(this), metaOrNull(o))
                && deepEquals(hasTag() ? tag : null, o.hasTag() ? o.tag : null);
    }

    private static ItemMeta metaOrNull(ItemStack s) { return s.hasItemMeta() ? s.meta : null; }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && ((ItemStack) obj).amount == amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, metaOrNull(this)); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            c.tag = tag == null ? null : copyMap(tag);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", damage=" + durability : "")
                + (hasItemMeta() ? ", " + meta : "") + (hasTag() ? ", tag=" + tag : "") + "}";
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object v) {
        if (v instanceof Map) return copyMap((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copyValue(o));
            return out;
        }
        if (v != null && v.getClass().isArray()) {
            int n = Array.getLength(v);
            Object out = Array.newInstance(v.getClass().getComponentType(), n);
            for (int i = 0; i < n; i++) Array.set(out, i, copyValue(Array.get(v, i)));
            return out;
        }
        return v;
    }

    private static Map<String, Object> copyMap(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    private static boolean deepEquals(Object a, Object b) {
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a, mb = (Map<?, ?>) b;
            if (!ma.keySet().equals(mb.keySet())) return false;
            for (Object k : ma.keySet()) if (!deepEquals(ma.get(k), mb.get(k))) return false;
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a, lb = (List<?>) b;
            if (la.size() != lb.size()) return false;
            for (int i = 0; i < la.size(); i++) if (!deepEquals(la.get(i), lb.get(i))) return false;
            return true;
        }
        return Objects.deepEquals(a, b);
    }
}
