package com.github.tortelio.monstrorvm.api.NBT;

import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Reads and writes string tags on an item stack, kept in its persistent data under this plugin's
 * namespace.
 */
public class NBTItem {
    private final ItemStack item;

    /**
     * @param item The stack whose tags are read and written
     */
    public NBTItem(ItemStack item) {
        this.item = item;
    }

    /**
     * @param key The tag's name
     * @return Whether the stack has the tag
     */
    public boolean hasKey(String key) {
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getPersistentDataContainer().has(toNamespacedKey(key), PersistentDataType.STRING);
    }

    /**
     * @param key The tag's name
     * @return The tag's value, or null when the stack doesn't have it
     */
    public String getString(String key) {
        ItemMeta meta = item.getItemMeta();
        return meta == null ? null : meta.getPersistentDataContainer().get(toNamespacedKey(key), PersistentDataType.STRING);
    }

    /**
     * Sets a tag on the stack.
     *
     * @param key   The tag's name
     * @param value The tag's value
     */
    public void setString(String key, String value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(toNamespacedKey(key), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
    }

    private static NamespacedKey toNamespacedKey(String key) {
        return new NamespacedKey(Util.getMain(), key.toLowerCase());
    }
}
