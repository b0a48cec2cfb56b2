// Stand-in for the Bukkit server API: the kinds of items an enchantment targets.
package org.bukkit.enchantments;

import org.bukkit.Material;

public enum EnchantmentTarget {
    ARMOR, WEAPON, TOOL, BREAKABLE, WEARABLE, VANISHABLE;

    private static boolean isArmor(String n) {
        return n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS");
    }

    public boolean includes(Material item) {
        String n = item.name();
        return switch (this) {
            // WEARABLE matches armor names only; Bukkit's also takes elytra, carved pumpkins and
            // mob heads.
            case ARMOR, WEARABLE -> isArmor(n);
            case WEAPON -> n.endsWith("_SWORD");
            case TOOL -> n.endsWith("_PICKAXE") || n.endsWith("_SHOVEL") || n.endsWith("_AXE") || n.endsWith("_HOE");
            case BREAKABLE -> item.getMaxDurability() > 0;
            case VANISHABLE -> item.getMaxDurability() > 0 || isArmor(n);
        };
    }
}
