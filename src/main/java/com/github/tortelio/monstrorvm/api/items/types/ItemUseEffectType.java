package com.github.tortelio.monstrorvm.api.items.types;

/**
 * What using an item does.
 */
public enum ItemUseEffectType {
    SPAWN_CUSTOM_MOB
}
