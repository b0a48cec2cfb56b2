package com.github.tortelio.monstrorvm.api.recipes.types;

/**
 * The kinds of crafting recipe.
 */
public enum CraftType {
    SHAPED,
    SHAPELESS
}
