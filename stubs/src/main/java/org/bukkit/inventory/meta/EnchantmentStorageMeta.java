// Stand-in for the Bukkit server API: meta of an enchanted book, which stores enchantments.
package org.bukkit.inventory.meta;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

/**
 * A class here, while Bukkit's EnchantmentStorageMeta is an interface extending ItemMeta.
 */
public class EnchantmentStorageMeta extends ItemMeta {

    private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public boolean hasStoredEnchant(Enchantment ench) {
        return stored.containsKey(ench);
    }

    public int getStoredEnchantLevel(Enchantment ench) {
        return stored.getOrDefault(ench, 0);
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(stored));
    }

    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return put(stored, ench, level, ignoreLevelRestriction);
    }

    public boolean removeStoredEnchant(Enchantment ench) {
        return stored.remove(ench) != null;
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((EnchantmentStorageMeta) o).stored.equals(stored);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), stored);
    }

    @Override
    public String toString() {
        return super.toString() + "{stored=" + stored + "}";
    }
}
