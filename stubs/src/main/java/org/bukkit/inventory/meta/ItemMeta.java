// Stand-in for the Bukkit server API: an item's meta (a plain class; the real one is an interface).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

public class ItemMeta implements Damageable, PersistentDataHolder, Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private int damage;
    private PersistentDataContainer data = new PersistentDataContainer();

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return hasLore() ? new ArrayList<>(lore) : null;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    public boolean hasEnchant(Enchantment ench) {
        return enchants.containsKey(ench);
    }

    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return put(enchants, ench, level, ignoreLevelRestriction);
    }

    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    // True when the map changed; levels outside start..max are refused unless ignored.
    static boolean put(Map<Enchantment, Integer> map, Enchantment ench, int level, boolean ignore) {
        if (!ignore && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = map.put(ench, level);
        return old == null || old != level;
    }

    /**
     * Nothing in this stub adds flags. They start as an empty EnumSet and are only ever copied, so
     * this is false for every flag, whereas Bukkit's ItemMeta offers addItemFlags.
     */
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public boolean hasDamage() {
        return damage > 0;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    // Host side: copies this meta's common parts into another (used when an item changes type).
    public <M extends ItemMeta> M copyInto(M other) {
        other.setDisplayName(displayName);
        other.setLore(lore);
        ((ItemMeta) other).enchants = new LinkedHashMap<>(enchants);
        ((ItemMeta) other).flags = EnumSet.copyOf(flags);
        ((ItemMeta) other).damage = damage;
        ((ItemMeta) other).data = data.copy();
        return other;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && m.getClass() == getClass() && Objects.equals(m.displayName, displayName)
            && Objects.equals(m.getLore(), getLore()) && m.enchants.equals(enchants) && m.flags.equals(flags)
            && m.damage == damage && m.data.equals(data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), displayName, getLore(), enchants, flags, damage, data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants
            + ", flags=" + flags + ", damage=" + damage + ", data=" + data + "}";
    }
}
