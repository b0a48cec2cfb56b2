/*
 * Pairs an enchantment with a level and a flag marking it as custom, filled in through one of two
 * constructors.
 */
package com.github.tortelio.monstrorvm.api.items;

import org.bukkit.enchantments.Enchantment;

/**
 * Enchantment info for an item
 */
@SuppressWarnings("unused")
public class ItemEnchantInfo {

    public Enchantment enchant;
    public boolean customEnch;
    public int level;

    /**
     * Leaves customEnch at its default of false.
     */
    public ItemEnchantInfo(Enchantment enchant, int level) {
        this.enchant = enchant;
        this.level = level;
    }

    public ItemEnchantInfo(Enchantment enchant, int level, boolean customEnch) {
        this.enchant = enchant;
        this.level = level;
        this.customEnch = customEnch;
    }

}
