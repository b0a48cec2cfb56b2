// Stand-in for the Bukkit server API: what an entity wears and holds (a player's reads its inventory).
package org.bukkit.inventory;

public class EntityEquipment {

    private final PlayerInventory slots;

    public EntityEquipment(PlayerInventory slots) {
        this.slots = slots;
    }

    public ItemStack getItemInMainHand() {
        return slots.getItemInMainHand();
    }

    public void setItemInMainHand(ItemStack item) {
        slots.setItemInMainHand(item);
    }

    public ItemStack getHelmet() {
        return slots.getHelmet();
    }

    public ItemStack getChestplate() {
        return slots.getChestplate();
    }

    public ItemStack getLeggings() {
        return slots.getLeggings();
    }

    public ItemStack getBoots() {
        return slots.getBoots();
    }

    public void setHelmet(ItemStack item) {
        slots.setHelmet(item);
    }

    public void setChestplate(ItemStack item) {
        slots.setChestplate(item);
    }

    public void setLeggings(ItemStack item) {
        slots.setLeggings(item);
    }

    public void setBoots(ItemStack item) {
        slots.setBoots(item);
    }

    public ItemStack[] getArmorContents() {
        return slots.getArmorContents();
    }

    public void setArmorContents(ItemStack[] items) {
        slots.setArmorContents(items);
    }
}
