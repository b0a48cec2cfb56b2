package com.github.tortelio.monstrorvm.api.items;

import com.github.tortelio.monstrorvm.api.NBT.NBTItem;
import com.github.tortelio.monstrorvm.listeners.bases.CustomItemBase;
import com.github.tortelio.monstrorvm.util.pluginutils.Message;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Used to register items for use in MVManager
 */
@SuppressWarnings("unused")
public class ItemManager {

    /**
     * Registers a new item to the manager as if it were this plugin
     *
     * @param item The MVItem to register (or update to, if a valid update)
     */
    public static void registerNewItem(MVItem item) {
        registerNewItem(item, Util.getMain());
    }

    /**
     * Registers a new item to the manager with the inputted plugin as the registerer
     *
     * @param item   The MVItem to register (or update to, if a valid update)
     * @param source The plugin that's registering the item
     */
    public static void registerNewItem(MVItem item, Plugin source) {
        // Marks that an existing entry was replaced, which suppresses the "registered" log at the
        // end.
        boolean updated = false;
        if (Util.getMain().pluginItemManager.itemMap == null)
            Util.getMain().pluginItemManager.itemMap = new HashMap<>();
        // Set before updateItem runs, so updateItem compares the stored item's source with this
        // new source.
        item.registeredBy = source;
        if (Util.getMain().pluginItemManager.itemMap.containsKey(item.key)) {
            // A failed update returns before any listener is created or updated.
            if (!updateItem(item)) return;
            else updated = true;
        } else {
            Util.getMain().pluginItemManager.itemMap.put(item.key, item);
        }

        // An item that already has a listener gets it re-pointed at this item instead of a second
        // listener being registered.
        if (item.eventListener == null) {
            // A listener is only created when the item has a consume, use or attack effect. Items
            // with none of these get no listener.
            if (item.consumeEffect != null || item.useEffect != null || item.attackEffect != null) {
                CustomItemBase itemListener = new CustomItemBase(item);
                Util.registerEvent(itemListener);
                item.eventListener = itemListener;
            }
        } else item.eventListener.updateItem(item);

        if (!updated) {
            // A null source, or this plugin itself, logs the plain registration message.
            if (source != Util.getMain() && source != null) Message.ITEM_REGISTERED_BY.log(item.key, source.getName());
            else Message.ITEM_REGISTERED.log(item.key);
        }
    }

    /**
     * Updates an item that is currently in the manager
     *
     * @param item The item you want to register in place of the one that's already in the map
     * @return Whether it was successful (true), or not (false)
     */
    public static boolean updateItem(MVItem item) {
        MVItem tempItem = getItem(item.key);
        if (!Util.getMain().pluginItemManager.itemMap.containsKey(item.key) || tempItem == null) {
            Util.log("&c&l[&4&lERROR&c&l] Failed to update '" + item.key + "' because there isn't an item with that key registered.");
            return false;
        }
        // Reference comparison: only the same Plugin instance that registered the item may replace
        // it.
        if (tempItem.registeredBy != item.registeredBy) {
            Util.log("&c&l[&4&lERROR&c&l] Failed to update '" + item.key + "' because the source of the original doesn't match the source of the inputted one.");
            return false;
        }
        // The update takes over the original's listener, so one listener serves the key.
        item.eventListener = tempItem.eventListener;
        Util.getMain().pluginItemManager.itemMap.replace(item.key, item);
        Message.ITEM_UPDATED.log(item.key);
        return true;
    }

    /**
     * <b>WARNING: YOU PROBABLY SHOULD NOT DO THIS!</b>
     * <br/>
     * <br/>
     * Unregisters an item from MVManager
     *
     * @param item The MVItem to unregister
     */
    public static void unregisterItem(MVItem item) {
        // Unregistering an unknown key does nothing, and the listener is only unregistered when
        // the key is present.
        if (Util.getMain().pluginItemManager.itemMap == null) return;
        if (!Util.getMain().pluginItemManager.itemMap.containsKey(item.key)) return;
        if (item.eventListener != null) Util.unregisterEvents(item.eventListener);
        Util.getMain().pluginItemManager.itemMap.remove(item.key);
    }

    /**
     * @param key The key of the item
     * @return The item with that key
     */
    public static MVItem getItem(String key) {
        // The MV prefix is removed before lookup, so prefixed and bare keys find the same item.
        if (!Util.getMain().pluginItemManager.itemMap.containsKey(Util.removeMVPrefix(key))) {
            return null;
        }
        return Util.getMain().pluginItemManager.itemMap.get(Util.removeMVPrefix(key));
    }

    /**
     * Retrieves an item's key from an item stack
     *
     * @param item The item you want to retrieve the key from
     * @return The item's key as a string
     */
    public static String getMVItemKey(ItemStack item) {
        // Returns null for stacks without the "MVItem" tag.
        if (!isMVItem(item)) return null;
        NBTItem itemNBT = new NBTItem(item);
        return itemNBT.getString("MVItem");
    }

    /**
     * Retrieves whether an item stack is an MVItem
     *
     * @param item The item you want to check
     * @return Whether the item is an MVItem
     */
    public static boolean isMVItem(ItemStack item) {
        NBTItem itemNBT = new NBTItem(item);
        return itemNBT.hasKey("MVItem");
    }

    /**
     * Retrieves whether an item stack is a custom item given the inputted key
     *
     * @param item          The item you want to check
     * @param customItemKey The key of the design to compare with
     * @return Whether the item is an MVItem and of the design embedded with the input key
     */
    public static boolean isMVItem(ItemStack item, String customItemKey) {
        NBTItem itemNBT = new NBTItem(item);
        // Compares the stored tag string with customItemKey exactly. No prefix is removed here,
        // unlike in getItem.
        if (isMVItem(item)) return itemNBT.getString("MVItem").equals(customItemKey);
        return false;
    }

    /**
     * Retrieves a list of custom item keys
     *
     * @return A list of the valid keys
     */
    public static List<String> getValidItemList() {
        if (Util.getMain().pluginItemManager.itemMap == null) return new ArrayList<>();
        // Returns a copy of the keys, so changing the list does not affect the registry.
        return new ArrayList<>(Util.getMain().pluginItemManager.itemMap.keySet());
    }

}
