package com.github.tortelio.monstrorvm.api.recipes;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.SmithingRecipe;

/**
 * A smithing table recipe: an input item and an addition item make the result.
 */
public class ItemSmithingRecipe extends ItemRecipe {
    public ItemStack input;
    public ItemStack addition;

    public ItemSmithingRecipe(ItemStack input, ItemStack addition, ItemStack result, int amount, String key) {
        super(result, amount, key);
        this.input = input;
        this.addition = addition;
    }

    @Override
    public Recipe getRecipe() {
        return new SmithingRecipe(getNamespacedKey(), getResultStack(), getChoice(input), getChoice(addition));
    }
}
