// Stand-in for the Bukkit server API: inventory types (only the slot types are used).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, ANVIL, ENCHANTING, CRAFTING;

    public enum SlotType {
        ARMOR, CONTAINER, QUICKBAR, RESULT, CRAFTING, FUEL, OUTSIDE
    }
}
