// Stand-in for the Bukkit server API: an enchanting table's inventory (slot 0 the item, 1 the lapis).
package org.bukkit.inventory;

public class EnchantingInventory extends Inventory {

    public EnchantingInventory() {
        super(2);
    }
}
