package com.github.tortelio.monstrorvm.api.recipes.types;

/**
 * The kinds of recipe, the first part of a recipe file's Type (e.g. "crafting" in "crafting_shaped").
 */
public enum ItemRecipeType {
    CRAFTING,
    SMELTING,
    SMITHING
}
