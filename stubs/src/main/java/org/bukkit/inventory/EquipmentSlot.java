// Stand-in for the Bukkit API (in-memory test server): equipment slots.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
