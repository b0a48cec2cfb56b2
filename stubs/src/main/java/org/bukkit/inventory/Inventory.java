// Stand-in for the Bukkit server API: a fixed-size inventory (a plain class; slots hold a stack or null).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] slots;

    public Inventory(int size) {
        this.slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    // The slots addItem may fill.
    protected int storageSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    // Each item goes to the first empty slot; those that find none are handed back by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = -1;
            for (int s = 0; s < storageSize() && free < 0; s++) {
                if (slots[s] == null) {
                    free = s;
                }
            }
            if (free < 0) {
                leftover.put(i, items[i]);
            } else {
                setItem(free, items[i]);
            }
        }
        return leftover;
    }

}
