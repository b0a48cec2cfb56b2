package com.github.tortelio.monstrorvm.api.enchantments;

import com.github.tortelio.monstrorvm.api.items.ItemEnchantInfo;
import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.listeners.bases.CustomEnchantBase;
import com.github.tortelio.monstrorvm.util.pluginutils.Message;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;
import com.github.tortelio.monstrorvm.util.pluginutils.wrappers.CustomEnchantWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

import static com.github.tortelio.monstrorvm.util.pluginutils.Util.getMain;
import static com.github.tortelio.monstrorvm.util.pluginutils.Util.log;
import static com.github.tortelio.monstrorvm.util.pluginutils.Util.unregisterEvents;

/**
 * This class holds the methods related to enchantment management
 * (e.g Providing a Custom Enchant instance for an enchantment, Other enchant utils)
 */
public class EnchantManager {
    /**
     * Loads up an enchantment to the watch list, do before it is given out to the player (this should only be called once)
     *
     * @param enchant - enchant to register
     */
    public static void registerNewEnchant(MVEnchant enchant) {
        // Uses the plugin's own instance as the source, so this logs ENCHANT_REGISTERED rather
        // than the by-plugin message.
        registerNewEnchant(enchant, getMain());
    }

    /**
     * Loads up an enchantment to the watch list, do before it is given out to the player (this should only be called once)
     *
     * @param enchant - enchant to register
     * @param source  - plugin that registers this enchantment
     */
    public static void registerNewEnchant(MVEnchant enchant, Plugin source) {
        boolean updated = false;
        // getCustomEnchant and the list methods read this map without a null check, so they need
        // one registration to have run first.
        if (getMain().pluginEnchantManager.enchantMap == null) getMain().pluginEnchantManager.enchantMap = new HashMap<>();

        // Set before the duplicate check because updateEnchantment compares registeredBy by
        // identity.
        enchant.registeredBy = source;

        // make sure the enchantment exists
        Enchantment enchantment = new CustomEnchantWrapper(enchant.key, enchant);

        enchant.enchantment = enchantment;

        // add the enchanted book
        if (!enchant.canBeAppliedOn.contains(Material.BOOK)) enchant.withApplicableItem(Material.BOOK);
        if (!enchant.canBeAppliedOn.contains(Material.ENCHANTED_BOOK)) enchant.withApplicableItem(Material.ENCHANTED_BOOK);

        // A repeated key is an update: a source mismatch returns here with nothing else changed,
        // and success suppresses the registration log.
        if (getMain().pluginEnchantManager.enchantMap.containsKey(enchant.key)) {
            if (!updateEnchantment(enchant)) return;
            else updated = true;
        } else getMain().pluginEnchantManager.enchantMap.put(enchant.key, enchant);

        // add the pre-built enchanted book
        MVItem enchantedBook = new MVItem(enchant.key + "_book", Material.ENCHANTED_BOOK);
        // Book is built at level 1 under the key plus "_book", e.g. "frost" gives "frost_book".
        enchantedBook.withEnchant(new ItemEnchantInfo(enchantment, 1, true));

        enchant.enchantedBookItem = enchantedBook;

        ItemManager.registerNewItem(enchantedBook);

        registerEnchantment(enchantment);

        // The listener is registered only once; re-registering an enchant that already holds one
        // passes the new data to it instead.
        if (enchant.eventListener == null) {
            CustomEnchantBase enchantListener = new CustomEnchantBase(enchant);
            Util.registerEvent(enchantListener);
            enchant.eventListener = enchantListener;
            // The key is always present at this point, so replace always succeeds.
            getMain().pluginEnchantManager.enchantMap.replace(enchant.key, enchant);
        } else {
            enchant.eventListener.updateEnchant(enchant);
        }

        if (!updated) {
            if (source == getMain() || source == null) Message.ENCHANT_REGISTERED.log(enchant.key);
            else Message.ENCHANT_REGISTERED_BY.log(enchant.key, source.getName());
        }
    }

    /**
     * Updates an enchantment's info
     * (e.g Rarity)
     *
     * @param enchant - enchantment to update
     */
    public static boolean updateEnchantment(MVEnchant enchant) {
        // Fails, returning false and leaving the map unchanged, if the key is unknown or the
        // registering plugin differs.
        MVEnchant tempEnch = EnchantManager.getCustomEnchant(enchant.key);
        if ((!getMain().pluginEnchantManager.enchantMap.containsKey(enchant.key)) || tempEnch == null) {
            log("&c&l[&4&lERROR&c&l] Failed to update '" + enchant.key + "' because there isn't an enchantment with that key registered.");
            return false;
        }
        if (tempEnch.registeredBy != enchant.registeredBy) {
            log("&c&l[&4&lERROR&c&l] Failed to update '" + enchant.key + "' because the source of the original doesn't match the source of the inputted one.");
            return false;
        }
        // The update takes over the original's listener, so one listener serves the key.
        enchant.eventListener = tempEnch.eventListener;
        getMain().pluginEnchantManager.enchantMap.replace(enchant.key, enchant);
        Message.ENCHANT_UPDATED.log(enchant.key);
        return true;
    }

    /**
     * Unregisters a new enchantment.
     *
     * @param enchant - enchantment to unregister
     */
    public static void unregisterEnchantment(MVEnchant enchant) {
        // No-op when nothing is registered under the key; removes only the listener and the map
        // entry.
        if (getMain().pluginEnchantManager.enchantMap == null) return;
        if (!getMain().pluginEnchantManager.enchantMap.containsKey(enchant.key)) return;
        if (enchant.eventListener != null) unregisterEvents(enchant.eventListener);
        getMain().pluginEnchantManager.enchantMap.remove(enchant.key);
    }

    /**
     * This is just used by the plugin, do not use manually.
     */
    static void registerEnchantment(Enchantment enchantment) {
        if (enchantment == null) return;

        // Skips enchantments already present. Enchantment.registerEnchantment refuses new entries
        // while the private static acceptingNew flag is false, so it is forced true by reflection.
        if (!Arrays.stream(Enchantment.values()).collect(Collectors.toList()).contains(enchantment)) {
            try {
                Field f = Enchantment.class.getDeclaredField("acceptingNew");
                f.setAccessible(true);
                f.set(null, true);
                Enchantment.registerEnchantment(enchantment);
            } catch (Exception e) {
                // Failures are printed and swallowed, leaving the enchantment unregistered with
                // Bukkit.
                e.printStackTrace();
            }
        }
    }

    /**
     * Return custom enchant via enchant key
     * You can either input with the MV Prefix or not, it'll work both ways
     */
    public static MVEnchant getCustomEnchant(String key) {
        // Returns null for unknown keys instead of throwing.
        if (!getMain().pluginEnchantManager.enchantMap.containsKey(Util.removeMVPrefix(key))) return null;
        return getMain().pluginEnchantManager.enchantMap.get(Util.removeMVPrefix(key));
    }

    /**
     * Obtain your CustomEnchant instance via the custom enchant's generated enchantment instance.
     *
     * @return Instance of CustomEnchant.
     */
    public static MVEnchant getCustomEnchant(Enchantment enchantmentToMatch) {
        // Linear scan using Enchantment.equals; null when nothing matches.
        for (MVEnchant enchant : getValidEnchantList()) {
            if (enchant.getEnchantment().equals(enchantmentToMatch)) return enchant;
        }
        return null;
    }

    /**
     * Checks if the specified custom enchant is equipped on an item
     *
     * @param customEnchantKey - key of the enchantment
     * @return boolean
     */
    public static boolean itemHasCustomEnchantment(ItemStack item, String customEnchantKey) {
        // AIR or meta-less items never match. Enchanted books are checked through stored enchants,
        // other items through applied ones.
        if (item.getType().equals(Material.AIR) || !item.hasItemMeta()) return false;
        MVEnchant enchant = getCustomEnchant(customEnchantKey);
        if (enchant == null) return false;
        if (item.getType().equals(Material.ENCHANTED_BOOK))
            return ((EnchantmentStorageMeta) item.getItemMeta()).hasStoredEnchant(enchant.getEnchantment());
        else return item.getItemMeta().hasEnchant(enchant.getEnchantment());
    }

    /**
     * Returns level of enchantment on item
     *
     * @param customEnchantKey - key of the enchantment
     * @return int
     */
    public static int getCustomEnchantLevel(ItemStack item, String customEnchantKey) {
        return getCustomEnchantLevel(item, customEnchantKey, true);
    }


    /**
     * Returns level of enchantment on item
     *
     * @param customEnchantKey - key of the enchantment
     * @param ignoreBook       - if the level passed is of an enchanted book (false=you want that of the enchanted book, true=want to pretend as if the enchanted book isn't there)
     * @return int
     */
    public static int getCustomEnchantLevel(ItemStack item, String customEnchantKey, boolean ignoreBook) {
        // For an enchanted book that stores the enchant at level 3, this returns 0 by default (no
        // applied enchant) and 3 when ignoreBook is false.
        MVEnchant enchant = getCustomEnchant(customEnchantKey);
        if (enchant == null) return 0;
        if (!itemHasCustomEnchantment(item, customEnchantKey)) return 0;
        if (item.getType().equals(Material.ENCHANTED_BOOK) && (!ignoreBook))
            return ((EnchantmentStorageMeta) item.getItemMeta()).getStoredEnchantLevel(enchant.getEnchantment());
        else return item.getEnchantmentLevel(enchant.getEnchantment());
    }

    /**
     * Returns level of enchantment on all the items
     *
     * @param items            - items to check
     * @param customEnchantKey - key of the enchantment
     * @return List of enchantment levels
     */
    public static List<Integer> getCustomEnchantLevels(List<ItemStack> items, String customEnchantKey) {
        // Output matches the input index by index, e.g. [sword at level 2, null] gives [2, 0].
        List<Integer> finalLevels = new ArrayList<>();
        for (ItemStack item : items) {
            if (item == null || item.getType().equals(Material.AIR)) finalLevels.add(0);
            else finalLevels.add(getCustomEnchantLevel(item, customEnchantKey));
        }
        return finalLevels;
    }

    /**
     * Checks if entity has an item with the enchant on
     *
     * @param customEnchantKey - key of the enchantment
     * @return boolean if the enchantment has been found on an item with them with the enchant equipped
     */
    public static boolean entityHasCustomEnchantedArmor(LivingEntity entity, String customEnchantKey) {
        if (entity == null) return false;
        MVEnchant enchant = getCustomEnchant(customEnchantKey);
        if (enchant == null) return false;
        // Only armor slots are checked, not held items.
        if (entity.getEquipment() == null || entity.getEquipment().getArmorContents() == null)
            return false;
        if (entity.getEquipment().getArmorContents().length <= 0) return false;
        for (ItemStack armorPiece : entity.getEquipment().getArmorContents()) {
            if (armorPiece == null || armorPiece.getType().equals(Material.AIR)) continue;
            if (itemHasCustomEnchantment(armorPiece, enchant.key)) return true;
        }
        return false;
    }

    /**
     * This will return a String List of all the valid enchantments.
     * <p>
     * This returns the enchant's key.
     *
     * @return String array list of enchants
     */
    public static List<String> getValidEnchantIDList() {
        // A copy, so callers can't alter the map through it; order follows the HashMap, not
        // registration order.
        return new ArrayList<>(getMain().pluginEnchantManager.enchantMap.keySet());
    }

    /**
     * This will return a CustomEnchant List of all the valid enchantments.
     *
     * @return List of CustomEnchant instances.
     */
    public static List<MVEnchant> getValidEnchantList() {
        List<MVEnchant> enchants = new ArrayList<>();
        for (String enchId : getValidEnchantIDList()) enchants.add(getCustomEnchant(enchId));
        return enchants;
    }

    /**
     * Mutates the given stack and returns the same object; AIR is returned untouched.
     */
    public static ItemStack enchantItem(ItemStack item, MVEnchant enchant, int level) {
        if (item.getType().equals(Material.AIR)) return item;

        // Will remove and re-apply the enchant to the lore if the item already has it. (Could be used to change level)
        if (itemHasCustomEnchantment(item, enchant.key)) {
            // The old lore line is removed first so re-applying doesn't add a second line.
            removeEnchantFromItemLore(item, enchant);
            item.removeEnchantment(enchant.getEnchantment());
            if (item.getItemMeta() instanceof EnchantmentStorageMeta)
                ((EnchantmentStorageMeta) item.getItemMeta()).removeStoredEnchant(enchant.getEnchantment());
        }

        if (item.getType().equals(Material.BOOK) || item.getType().equals(Material.ENCHANTED_BOOK)) {
            // Turning BOOK into ENCHANTED_BOOK makes the meta an EnchantmentStorageMeta, which the
            // next cast needs.
            if (item.getType().equals(Material.BOOK)) item.setType(Material.ENCHANTED_BOOK);
            EnchantmentStorageMeta meta = ((EnchantmentStorageMeta) item.getItemMeta());
            // The true argument lets the level exceed the enchant's normal limits.
            meta.addStoredEnchant(enchant.getEnchantment(), level, true);
            item.setItemMeta(meta);
        } else {
            // Unsafe add skips level and item checks, so any level is accepted.
            item.addUnsafeEnchantment(enchant.getEnchantment(), level);
            if (enchant.curse != null) item.addUnsafeEnchantment(enchant.curse, 1);
        }

        // The lore line is added after the enchant is in place.
        addEnchantToItemLore(item, enchant);

        return item;
    }

    /**
     * This returns if the enchantment can be applied on the specified itemstack
     *
     * @param itemStack        - item to check
     * @param enchant          - enchantment to apply
     * @param bypassAlreadyHas - allow items that already have this enchantment
     * @return if the enchantment can be applied on the specified itemstack
     */
    public static boolean enchantCanBeAppliedOn(ItemStack itemStack, MVEnchant enchant, boolean bypassAlreadyHas) {
        // Every check runs, and any failure gives false; bypassAlreadyHas only skips the
        // already-has check.
        boolean canApply = true;
        if (itemHasCustomEnchantment(itemStack, enchant.key) && !bypassAlreadyHas) canApply = false;

        if (!enchant.getEnchantment().canEnchantItem(itemStack)) canApply = false;
        if (!enchant.canBeAppliedOn.contains(itemStack.getType())) canApply = false;

        // Conflicts are tested against applied enchants only; stored book enchants are not in
        // getEnchantments.
        if (itemStack.getEnchantments().keySet().size() > 0) {
            for (Enchantment enchantment : itemStack.getEnchantments().keySet()) {
                if (enchant.getEnchantment().conflictsWith(enchantment)) canApply = false;
            }
        }

        return canApply;
    }

    public static void addEnchantToItemLore(ItemStack item, MVEnchant enchant) {
        if (item.getType().equals(Material.AIR)) return;

        // No lore line is added while enchants or attributes are hidden.
        if (item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS) || item.getItemMeta().hasItemFlag(ItemFlag.HIDE_ATTRIBUTES))
            return;

        ItemMeta meta = item.getItemMeta();
        List<String> itemLore = meta.getLore() != null ? meta.getLore() : new ArrayList<>();

        List<String> newLore = new ArrayList<>();

        // The enchant line goes above all existing lore.
        newLore.add(Util.colorize(enchant.getLoreDisplay(item)));
        newLore.addAll(itemLore);
        meta.setLore(newLore);
        item.setItemMeta(meta);
    }

    public static void removeEnchantFromItemLore(ItemStack item, MVEnchant enchant) {
        if (item.getType().equals(Material.AIR)) return;

        if (item.getItemMeta() == null) return;

        ItemMeta meta = item.getItemMeta();
        List<String> itemLore = meta.getLore() != null ? meta.getLore() : new ArrayList<>();

        String ench = Util.colorize(enchant.getName());

        // Empty lore leaves the meta unchanged.
        if (itemLore == null || itemLore.size() <= 0) return;
        for (int i = 0; i < itemLore.size(); i++) {
            String line = itemLore.get(i);
            // Matches any line containing the colored name, and only the first match is removed.
            if (!line.contains(ench)) continue;
            itemLore.remove(i);
            break;
        }
        meta.setLore(itemLore);
        item.setItemMeta(meta);
    }
}
