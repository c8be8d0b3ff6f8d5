// Stand-in for VexView's item slot: an id, a position and the item it holds.
package lk.vexview.gui.components;

import org.bukkit.inventory.ItemStack;

public class VexSlot extends VexComponents implements DynamicComponent {
    private final int id;
    private ItemStack item;

    public VexSlot(int id, int x, int y, ItemStack item) {
        super(x, y);
        this.id = id;
        this.item = item;
    }

    public int getID() {
        return id;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}
