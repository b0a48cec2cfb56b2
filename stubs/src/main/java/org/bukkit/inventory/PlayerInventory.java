// Stand-in for the Bukkit server API: a player's inventory (0-8 hotbar, 9-35 main, 36-39 armor, 40 off hand).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {

    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    /**
     * Nothing here ever changes this, so the main hand is always slot 0; Bukkit's PlayerInventory
     * moves it with setHeldItemSlot.
     */
    private int heldSlot;

    public PlayerInventory(HumanEntity holder) {
        super(41);
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    private ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    public void setHelmet(ItemStack item) {
        setItem(HELMET, item);
    }

    public void setChestplate(ItemStack item) {
        setItem(CHESTPLATE, item);
    }

    public void setLeggings(ItemStack item) {
        setItem(LEGGINGS, item);
    }

    public void setBoots(ItemStack item) {
        setItem(BOOTS, item);
    }

    // Boots, leggings, chestplate, helmet.
    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
    }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) {
            setItem(BOOTS + i, items != null && i < items.length ? items[i] : null);
        }
    }
}
