/*
 * Adapts an MVEnchant to Bukkit's Enchantment type, answering each query by reading a field of the
 * wrapped enchant.
 */
package com.github.tortelio.monstrorvm.util.pluginutils.wrappers;

import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class CustomEnchantWrapper extends Enchantment {

    MVEnchant enchant;

    /**
     * The key is built in the minecraft namespace from enchantID, so the ID must be a valid key
     * string.
     */
    public CustomEnchantWrapper(String enchantID, MVEnchant enchant) {
        //noinspection deprecation
        super(NamespacedKey.minecraft(enchantID));
        this.enchant = enchant;
    }

    @NotNull
    @Override
    public String getName() {
        return enchant.name;
    }

    @Override
    public int getMaxLevel() {
        return enchant.maxLevel;
    }

    @Override
    public int getStartLevel() {
        // Levels always start at 1, whatever the enchant declares.
        return 1;
    }

    @NotNull
    @Override
    public EnchantmentTarget getItemTarget() {
        return enchant.target;
    }

    @Override
    public boolean isTreasure() {
        return enchant.isTreasure;
    }

    @Override
    public boolean isCursed() {
        // Any non-null curse value marks the enchantment as cursed.
        return enchant.curse != null;
    }

    @Override
    public boolean conflictsWith(@NotNull Enchantment enchantment) {
        // A null conflict list means nothing conflicts.
        if (enchant.conflictsWith == null)
        {
            return false;
        }
        return enchant.conflictsWith.contains(enchantment);
    }

    @Override
    public boolean canEnchantItem(@NotNull ItemStack itemStack) {
        // A null material list makes every item unenchantable; otherwise the item's material type
        // must be in the list.
        if (enchant.canBeAppliedOn == null)
        {
            return false;
        }
        return enchant.canBeAppliedOn.contains(itemStack.getType());
    }
}
