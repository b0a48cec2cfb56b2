// Stand-in for the Bukkit server API: enchantments and their registry.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public abstract class Enchantment implements Keyed {

    private static final Map<NamespacedKey, Enchantment> byKey = new LinkedHashMap<>();
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();
    private static final List<Enchantment> VANILLA = new ArrayList<>();
    /**
     * Starts true and stays so until stopAcceptingRegistrations is called, so registering works at
     * any time here; on a Bukkit server the implementation closes registration itself once its own
     * enchantments are in.
     */
    private static boolean acceptingNew = true;

    /**
     * Only these fifteen are registered, so getByKey and getByName give null for other vanilla
     * enchantments, such as power or frost walker, which Bukkit knows.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = vanilla("protection", "PROTECTION_ENVIRONMENTAL", 4, EnchantmentTarget.ARMOR, false, "protection");
    public static final Enchantment PROTECTION_FIRE = vanilla("fire_protection", "PROTECTION_FIRE", 4, EnchantmentTarget.ARMOR, false, "protection");
    public static final Enchantment THORNS = vanilla("thorns", "THORNS", 3, EnchantmentTarget.ARMOR, false, null);
    public static final Enchantment DAMAGE_ALL = vanilla("sharpness", "DAMAGE_ALL", 5, EnchantmentTarget.WEAPON, false, "damage");
    public static final Enchantment DAMAGE_UNDEAD = vanilla("smite", "DAMAGE_UNDEAD", 5, EnchantmentTarget.WEAPON, false, "damage");
    public static final Enchantment KNOCKBACK = vanilla("knockback", "KNOCKBACK", 2, EnchantmentTarget.WEAPON, false, null);
    public static final Enchantment FIRE_ASPECT = vanilla("fire_aspect", "FIRE_ASPECT", 2, EnchantmentTarget.WEAPON, false, null);
    public static final Enchantment LOOT_BONUS_MOBS = vanilla("looting", "LOOT_BONUS_MOBS", 3, EnchantmentTarget.WEAPON, false, null);
    public static final Enchantment DIG_SPEED = vanilla("efficiency", "DIG_SPEED", 5, EnchantmentTarget.TOOL, false, null);
    public static final Enchantment SILK_TOUCH = vanilla("silk_touch", "SILK_TOUCH", 1, EnchantmentTarget.TOOL, false, "drops");
    public static final Enchantment LOOT_BONUS_BLOCKS = vanilla("fortune", "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL, false, "drops");
    public static final Enchantment DURABILITY = vanilla("unbreaking", "DURABILITY", 3, EnchantmentTarget.BREAKABLE, false, null);
    public static final Enchantment MENDING = vanilla("mending", "MENDING", 1, EnchantmentTarget.BREAKABLE, false, null);
    public static final Enchantment BINDING_CURSE = vanilla("binding_curse", "BINDING_CURSE", 1, EnchantmentTarget.WEARABLE, true, null);
    public static final Enchantment VANISHING_CURSE = vanilla("vanishing_curse", "VANISHING_CURSE", 1, EnchantmentTarget.VANISHABLE, true, null);

    static {
        resetToVanilla();
    }

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    public abstract EnchantmentTarget getItemTarget();

    public abstract boolean isTreasure();

    public abstract boolean isCursed();

    public abstract boolean conflictsWith(Enchantment other);

    public abstract boolean canEnchantItem(ItemStack item);

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Enchantment e && e.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + getName() + "]";
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : byKey.get(key);
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : byName.get(name);
    }

    public static Enchantment[] values() {
        return byKey.values().toArray(new Enchantment[0]);
    }

    public static void registerEnchantment(Enchantment enchantment) {
        if (byKey.containsKey(enchantment.getKey()) || byName.containsKey(enchantment.getName())) {
            throw new IllegalArgumentException("Cannot set already-set enchantment");
        }
        if (!acceptingNew) {
            throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
        }
        byKey.put(enchantment.getKey(), enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    public static void stopAcceptingRegistrations() {
        acceptingNew = false;
    }

    // Host only: back to the vanilla enchantments, accepting registrations again.
    public static void resetToVanilla() {
        byKey.clear();
        byName.clear();
        acceptingNew = true;
        for (Enchantment e : VANILLA) {
            registerEnchantment(e);
        }
    }

    private static Enchantment vanilla(String key, String name, int max, EnchantmentTarget target, boolean curse, String group) {
        Enchantment e = new Vanilla(key, name, max, target, curse, group);
        VANILLA.add(e);
        return e;
    }

    private static final class Vanilla extends Enchantment {

        private final String name;
        private final int maxLevel;
        private final EnchantmentTarget target;
        private final boolean curse;
        private final String group;

        Vanilla(String key, String name, int maxLevel, EnchantmentTarget target, boolean curse, String group) {
            super(NamespacedKey.minecraft(key));
            this.name = name;
            this.maxLevel = maxLevel;
            this.target = target;
            this.curse = curse;
            this.group = group;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getMaxLevel() {
            return maxLevel;
        }

        @Override
        public int getStartLevel() {
            return 1;
        }

        @Override
        public EnchantmentTarget getItemTarget() {
            return target;
        }

        @Override
        public boolean isTreasure() {
            return curse || this == MENDING;
        }

        @Override
        public boolean isCursed() {
            return curse;
        }

        // An enchantment conflicts with itself and with others of its group.
        @Override
        public boolean conflictsWith(Enchantment other) {
            return equals(other) || other instanceof Vanilla v && group != null && group.equals(v.group);
        }

        @Override
        public boolean canEnchantItem(ItemStack item) {
            Material m = item.getType();
            return m == Material.BOOK || m == Material.ENCHANTED_BOOK || target.includes(m);
        }
    }
}
