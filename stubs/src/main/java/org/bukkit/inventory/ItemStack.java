// Stand-in for the Bukkit server API: a stack of items with a type, an amount and a meta copy.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.type;
        this.amount = stack.amount;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    // The meta class an item of this material carries.
    private static ItemMeta emptyMeta(Material type) {
        if (type == Material.ENCHANTED_BOOK) {
            return new EnchantmentStorageMeta();
        }
        return type.name().endsWith("_SPAWN_EGG") ? new SpawnEggMeta() : new ItemMeta();
    }

    // A copy of the meta in the class this material wants; an enchanted book stores the enchantments.
    private static ItemMeta asMetaFor(ItemMeta from, Material type) {
        ItemMeta target = emptyMeta(type);
        if (target.getClass() == from.getClass()) {
            return from.clone();
        }
        from.copyInto(target);
        if (target instanceof EnchantmentStorageMeta book) {
            for (Map.Entry<Enchantment, Integer> e : from.getEnchants().entrySet()) {
                target.removeEnchant(e.getKey());
                book.addStoredEnchant(e.getKey(), e.getValue(), true);
            }
        }
        return target;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        if (meta != null) {
            meta = type == Material.AIR ? null : asMetaFor(meta, type);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? emptyMeta(type) : meta.clone();
    }

    /**
     * Always returns true and converts any meta to this material's class; Bukkit's ItemStack
     * returns false and keeps the old meta when the meta does not apply to the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || type == Material.AIR ? null : asMetaFor(itemMeta, type);
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(emptyMeta(type));
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    public void addEnchantment(Enchantment ench, int level) {
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        }
        if (!ench.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (type == Material.AIR) {
            return;
        }
        if (meta == null) {
            meta = emptyMeta(type);
        }
        meta.addEnchant(ench, level, true);
    }

    public int removeEnchantment(Enchantment ench) {
        int old = getEnchantmentLevel(ench);
        if (meta != null) {
            meta.removeEnchant(ench);
        }
        return old;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type && hasItemMeta() == stack.hasItemMeta()
            && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.amount == amount && isSimilar(s);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, hasItemMeta() ? meta : null);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
