/*
 * Mutable holder mapping one Material to another for auto-smelting.
 */
package com.github.tortelio.monstrorvm.api.enchantments;

import org.bukkit.Material;

public class EnchantAutoSmeltInfo {
    public Material from;
    public Material to;
    public boolean allowFortune;
    public int expDrop;

    public EnchantAutoSmeltInfo(Material from, Material to, boolean allowFortune) {
        this.from = from;
        this.to = to;
        this.allowFortune = allowFortune;
    }

    /**
     * Returns this for chaining; skipping the call leaves expDrop at 0.
     */
    public EnchantAutoSmeltInfo withEXPDrop(int amount) {
        this.expDrop = amount;
        return this;
    }
}
