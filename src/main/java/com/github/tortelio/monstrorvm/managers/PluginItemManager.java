package com.github.tortelio.monstrorvm.managers;

import com.github.tortelio.monstrorvm.api.items.MVItem;

import java.util.Map;

/**
 * Holds the registered items; the map is created by ItemManager on the first registration.
 */
public class PluginItemManager {
    public Map<String, MVItem> itemMap;
}
