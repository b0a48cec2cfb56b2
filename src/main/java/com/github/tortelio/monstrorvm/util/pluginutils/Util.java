package com.github.tortelio.monstrorvm.util.pluginutils;

import com.github.tortelio.monstrorvm.Main;
import com.github.tortelio.monstrorvm.api.items.ItemManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers used across the plugin.
 */
public class Util {
    /**
     * The plain text (colour codes removed) of the latest line sent through {@link #log(String)}.
     */
    public static String latestLog;
    /**
     * The source of every chance roll.
     */
    public static Random rand = new Random();

    private static final int[] ROMAN_VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] ROMAN_NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * @return The plugin's instance, as the server holds it
     */
    public static Main getMain() {
        return (Main) Bukkit.getPluginManager().getPlugin("MVManager");
    }

    /**
     * Registers a listener's event handlers under this plugin.
     *
     * @param listener The listener to register
     */
    public static void registerEvent(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, getMain());
    }

    /**
     * Stops a listener from receiving any more events.
     *
     * @param listener The listener to unregister
     */
    public static void unregisterEvents(Listener listener) {
        HandlerList.unregisterAll(listener);
    }

    /**
     * Sends a line to the console with its '&' colour codes applied, and keeps its plain text in
     * {@link #latestLog}.
     *
     * @param message The line to log
     */
    public static void log(String message) {
        String colored = colorize(message);
        latestLog = ChatColor.stripColor(colored);
        Bukkit.getConsoleSender().sendMessage(colored);
    }

    /**
     * @param text Text with '&' colour codes
     * @return The text with the colour codes applied
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * @param percent The percent chance, 100 always passes and 0 never does
     * @return Whether the roll passed
     */
    public static boolean chanceOf(int percent) {
        return rand.nextInt(100) < percent;
    }

    /**
     * @param key A key that may start with "MV_" in any case
     * @return The key without that prefix
     */
    public static String removeMVPrefix(String key) {
        return key.toUpperCase().startsWith("MV_") ? key.substring(3) : key;
    }

    /**
     * @param type A keyword such as "SWORD"
     * @return Every Material whose name contains the upper-cased keyword
     */
    public static List<Material> getTypesOf(String type) {
        return Arrays.stream(Material.values())
                .filter(mat -> mat.name().contains(type.toUpperCase()))
                .collect(Collectors.toList());
    }

    /**
     * @param name A Material name
     * @return Whether a Material has exactly that name
     */
    public static boolean materialExists(String name) {
        return Arrays.stream(Material.values()).anyMatch(mat -> mat.name().equals(name));
    }

    /**
     * @param name An EnchantmentTarget name
     * @return Whether an EnchantmentTarget has exactly that name (false for null)
     */
    public static boolean enchantmentTargetExists(String name) {
        return Arrays.stream(EnchantmentTarget.values()).anyMatch(target -> target.name().equals(name));
    }

    /**
     * @param type The enum to look in, e.g. Sound.class
     * @param name A constant's name in any case
     * @return The constant with that name, or null when there is none (or the name is null)
     */
    public static <T extends Enum<T>> T getEnumFromString(Class<T> type, String name) {
        return Arrays.stream(type.getEnumConstants()).filter(constant -> constant.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Finds an enchantment by its minecraft key in lower case, else by its name in upper case.
     *
     * @param name The key or name, e.g. "sharpness" or "DAMAGE_ALL"
     * @return The enchantment, or null when there is none
     */
    public static Enchantment getEnchantFromString(String name) {
        Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(name.toLowerCase()));
        return enchantment != null ? enchantment : Enchantment.getByName(name.toUpperCase());
    }

    /**
     * @param name "MV_" followed by a registered item's key (any case), or a Material name
     * @return The MVItem's stack, a plain stack of the Material, or null when neither exists
     */
    public static ItemStack getItemFromString(String name) {
        if (name.toUpperCase().startsWith("MV_")) {
            String key = removeMVPrefix(name);
            for (String itemKey : ItemManager.getValidItemList())
                if (itemKey.equalsIgnoreCase(key)) return ItemManager.getItem(itemKey).getItemStack();
            return null;
        }
        return materialExists(name) ? new ItemStack(Material.valueOf(name)) : null;
    }

    /**
     * @param level The enchantment level
     * @return A space and the level in Roman numerals, e.g. " II"
     */
    public static String getEnchantmentLevelDisplay(int level) {
        StringBuilder display = new StringBuilder(" ");
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            while (level >= ROMAN_VALUES[i]) {
                display.append(ROMAN_NUMERALS[i]);
                level -= ROMAN_VALUES[i];
            }
        }
        return display.toString();
    }

    /**
     * @param location The centre
     * @param radius   How far the cube reaches from the centre on each axis
     * @return Every block in the cube around the location, the centre included
     */
    public static List<Block> getNearbyBlocks(Location location, int radius) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -radius; x <= radius; x++)
            for (int y = -radius; y <= radius; y++)
                for (int z = -radius; z <= radius; z++)
                    blocks.add(location.getWorld().getBlockAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z));
        return blocks;
    }

    /**
     * @return Whether the tool is the right kind to mine the block
     */
    public static boolean isPreferredTool(Block block, ItemStack tool) {
        return block.isPreferredTool(tool);
    }

    /**
     * Adds damage to a tool unless the player is in creative mode; the tool breaks at its max
     * durability.
     *
     * @param player The player using the tool
     * @param tool   The tool
     * @param amount The damage to add
     */
    public static void damageTool(Player player, ItemStack tool, int amount) {
        if (player.getGameMode().equals(GameMode.CREATIVE)) return;
        int maxDurability = tool.getType().getMaxDurability();
        if (maxDurability <= 0) return;
        ItemMeta meta = tool.getItemMeta();
        int damage = ((Damageable) meta).getDamage() + amount;
        ((Damageable) meta).setDamage(damage);
        tool.setItemMeta(meta);
        if (damage >= maxDurability) tool.setType(Material.AIR);
    }

    /**
     * @param tool The tool
     * @return A random extra amount from 0 to the tool's Fortune level
     */
    public static int fortuneAmount(ItemStack tool) {
        return rand.nextInt(tool.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) + 1);
    }

    /**
     * @return The key under which a custom mob's key is kept in an entity's or spawner's data
     */
    public static NamespacedKey getCustomMobKey() {
        return new NamespacedKey(getMain(), "custom_mob");
    }

    /**
     * Shows a colourised message on a player's action bar.
     */
    public static void sendActionBar(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(colorize(message)));
    }
}
