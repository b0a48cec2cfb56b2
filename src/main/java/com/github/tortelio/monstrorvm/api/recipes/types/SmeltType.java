package com.github.tortelio.monstrorvm.api.recipes.types;

/**
 * The blocks a smelting recipe is made in.
 */
public enum SmeltType {
    FURNACE,
    SMOKER,
    BLASTING
}
