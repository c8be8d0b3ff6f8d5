// Stand-in for the Bukkit API (in-memory test server): the ItemMeta implementation (display name and lore).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds only a display name and a copied lore list, none of the enchantments or flags of
 * CraftBukkit's item meta. An empty name or lore counts as unset in equals and hashCode.
 */
public class CraftItemMeta implements ItemMeta, Serializable {
    private static final long serialVersionUID = 1L;

    private String displayName;
    private List<String> lore;

    @Override public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean isEmpty() { return !hasDisplayName() && !hasLore(); }

    @Override
    public CraftItemMeta clone() {
        try {
            CraftItemMeta c = (CraftItemMeta) super.clone();
            c.lore = lore == null ? null : new ArrayList<>(lore);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftItemMeta)) return false;
        CraftItemMeta m = (CraftItemMeta) o;
        return Objects.equals(hasDisplayName() ? displayName : null, m.hasDisplayName() ? m.displayName : null)
                && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null);
    }

    @Override
    public int hashCode() { return Objects.hash(hasDisplayName() ? displayName : null, hasLore() ? lore : null); }

    @Override
    public String toString() { return "meta{name=" + displayName + ", lore=" + lore + "}"; }
}
