/*
 * Mutable holder of vein-mining settings; the constructor's parameter order matches the field
 * order, unlike EnchantAreaMineInfo.
 */
package com.github.tortelio.monstrorvm.api.enchantments;

import org.bukkit.Material;

public class EnchantVeinMineInfo {
    public Material material;
    public int radius;
    public int damageToToolPerBlock;
    public int expCap;

    public EnchantVeinMineInfo(Material material, int radius, int damageToToolPerBlock, int expCap) {
        this.material = material;
        this.radius = radius;
        this.damageToToolPerBlock = damageToToolPerBlock;
        this.expCap = expCap;
    }
}
