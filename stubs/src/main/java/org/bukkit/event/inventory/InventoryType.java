// Stand-in for the Bukkit API (in-memory test server): inventory kinds with their default size and title.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), FURNACE(3, "Furnace"),
    WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), ENCHANTING(2, "Enchanting"), BREWING(5, "Brewing"),
    PLAYER(41, "Player"), CREATIVE(9, "Creative"), MERCHANT(3, "Villager"), ENDER_CHEST(27, "Ender Chest"),
    ANVIL(3, "Repairing"), BEACON(1, "Beacon"), HOPPER(5, "Item Hopper"), SHULKER_BOX(27, "Shulker Box");

    private final int size;
    private final String title;

    InventoryType(int size, String title) { this.size = size; this.title = title; }

    public String getDefaultTitle() { return title; }
}
