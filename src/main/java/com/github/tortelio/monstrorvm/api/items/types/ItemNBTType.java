package com.github.tortelio.monstrorvm.api.items.types;

/**
 * The value types of an item's NBT tag.
 */
public enum ItemNBTType {
    BOOLEAN,
    INTEGER,
    FLOAT,
    STRING,
    DOUBLE
}
