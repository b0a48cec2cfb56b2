/*
 * Builds a smoker, blast furnace or furnace recipe, chosen by smeltType. The input becomes an
 * exact choice when it is an MV item, else a choice of its material, so a plain stack of the same
 * material won't match a custom input.
 */
package com.github.tortelio.monstrorvm.api.recipes;

import com.github.tortelio.monstrorvm.api.recipes.types.SmeltType;

import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.SmokingRecipe;

/**
 * A furnace, smoker or blast furnace recipe.
 */
public class ItemSmeltingRecipe extends ItemRecipe {
    public SmeltType smeltType;
    public ItemStack input;
    /**
     * Passed to Bukkit as the cooking time in ticks; exp is the experience given for each smelt.
     */
    public int cookingTime;
    public int exp;

    public ItemSmeltingRecipe(SmeltType smeltType, ItemStack input, ItemStack result, int cookingTime, int exp, int amount, String key) {
        super(result, amount, key);
        this.smeltType = smeltType;
        this.input = input;
        this.cookingTime = cookingTime;
        this.exp = exp;
    }

    @Override
    public Recipe getRecipe() {
        switch (smeltType) {
            case SMOKER:
                return new SmokingRecipe(getNamespacedKey(), getResultStack(), getChoice(input), exp, cookingTime);
            case BLASTING:
                return new BlastingRecipe(getNamespacedKey(), getResultStack(), getChoice(input), exp, cookingTime);
            // Covers FURNACE, the only constant not matched above.
            default:
                return new FurnaceRecipe(getNamespacedKey(), getResultStack(), getChoice(input), exp, cookingTime);
        }
    }
}
