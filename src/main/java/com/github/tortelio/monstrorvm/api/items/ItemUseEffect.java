package com.github.tortelio.monstrorvm.api.items;

import com.github.tortelio.monstrorvm.api.items.types.ItemUseEffectType;

/**
 * What happens when an item is used, e.g. the custom mob it spawns.
 */
public class ItemUseEffect {
    public ItemUseEffectType type;
    public String mobID;

    public ItemUseEffect(ItemUseEffectType type, String mobID) {
        this.type = type;
        this.mobID = mobID;
    }
}
