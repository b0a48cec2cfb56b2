package com.github.tortelio.monstrorvm.api.recipes;

import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.HashMap;

import org.bukkit.Bukkit;

/**
 * Used to register recipes for use in MVManager
 */
public class RecipeManager {

    /**
     * Keeps a recipe in the recipe map and adds it to the server
     *
     * @param recipe The recipe to register
     */
    public static void registerNewRecipe(ItemRecipe recipe) {
        if (Util.getMain().pluginRecipeManager.recipeMap == null)
            Util.getMain().pluginRecipeManager.recipeMap = new HashMap<>();
        Util.getMain().pluginRecipeManager.recipeMap.put(recipe.key, recipe);
        if (Bukkit.addRecipe(recipe.getRecipe())) Util.log("&aRegistered the recipe '" + recipe.key + "'");
        else Util.log("&e[WARNING] The recipe '" + recipe.key + "' is already on the server, so it wasn't added again.");
    }
}
