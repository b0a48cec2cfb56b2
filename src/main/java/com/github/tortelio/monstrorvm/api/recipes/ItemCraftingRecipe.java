/*
 * Holds a crafting recipe's kind, pattern and ingredients, and getRecipe turns them into a Bukkit
 * shaped or shapeless recipe. The recipe uses this plugin's namespace and key, and its result is a
 * clone of the stack set to the recipe's amount.
 */
package com.github.tortelio.monstrorvm.api.recipes;

import com.github.tortelio.monstrorvm.api.recipes.types.CraftType;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * A shaped or shapeless crafting recipe.
 */
public class ItemCraftingRecipe extends ItemRecipe {
    public CraftType craftType;
    /**
     * The three rows of a shaped recipe; null for a shapeless one.
     */
    public List<String> pattern;
    /**
     * Keys are the characters used in the pattern; a shapeless recipe uses only the values.
     */
    public Map<Character, RecipeChoice> ingredients;

    public ItemCraftingRecipe(CraftType craftType, List<String> pattern, Map<Character, RecipeChoice> ingredients, ItemStack result, int amount, String key) {
        super(result, amount, key);
        this.craftType = craftType;
        this.pattern = pattern;
        this.ingredients = ingredients;
    }

    /**
     * Leaves the pattern null, so it suits only SHAPELESS; getRecipe reads the pattern for SHAPED.
     */
    public ItemCraftingRecipe(CraftType craftType, Map<Character, RecipeChoice> ingredients, ItemStack result, int amount, String key) {
        this(craftType, null, ingredients, result, amount, key);
    }

    @Override
    public Recipe getRecipe() {
        if (craftType.equals(CraftType.SHAPED)) {
            ShapedRecipe recipe = new ShapedRecipe(getNamespacedKey(), getResultStack());
            // Must run before setIngredient, which accepts only characters that appear in the
            // shape, e.g. 'A' and 'S' for rows "AAA", " S ", " S ".
            recipe.shape(pattern.toArray(new String[0]));
            ingredients.forEach(recipe::setIngredient);
            return recipe;
        }
        ShapelessRecipe recipe = new ShapelessRecipe(getNamespacedKey(), getResultStack());
        // Each map value is added once, so an ingredient needed twice has to appear under two
        // keys.
        ingredients.values().forEach(recipe::addIngredient);
        return recipe;
    }
}
