/*
 * Tests the EnchantManager API as a second plug-in would use it: registering, updating and
 * unregistering an enchantment, enchanting items and books, and checking whether an enchantment
 * fits an item. start enables the plug-in, fixes the rolls, builds the plug-in Other and registers
 * frost as owned by it. hit returns the damage left after a player holding an item hits a zombie
 * for 8, so frost at level 2 with multiplier 2 shows as 16. The other and frost fields are set by
 * start and used throughout each test.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.items.ItemManager;

import java.io.StringReader;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

/** Job 4: another plug-in registers, updates and applies an enchantment through EnchantManager. */
class EnchantManagerTest extends ServerTestBase {
    /**
     * A bare plug-in to act as the owner of registered enchantments, distinct from main.
     */
    static class Other extends JavaPlugin {
    }

    private Plugin other;
    private MVEnchant frost;

    /**
     * Initialises it on the test server with a description named Other and the test folder.
     */
    static Plugin other(ServerTestBase test) {
        Other plugin = new Other();
        plugin.init(test.server, new PluginDescriptionFile(new StringReader("{name: Other, main: Other}")), test.folder.toFile());
        return plugin;
    }

    /** An enchantment that multiplies a sword's damage at level 2 and conflicts with sharpness. */
    private static MVEnchant frost(double multiplier) {
        // Max level 3, weapons target, swords only; the multiplier applies at level 2, and frost
        // conflicts with sharpness.
        return new MVEnchant("frost", "&bFrost", 3, EnchantmentTarget.WEAPON).withApplicableItemTypes("SWORD")
                .withDamageModification(2, multiplier).conflictsWith(Enchantment.DAMAGE_ALL);
    }

    /** Enables the plug-in; Other registers frost, doubling damage. Rolls let weapons act. */
    private void start() {
        enable();
        rollAlways(50);
        other = other(this);
        frost = frost(2);
        EnchantManager.registerNewEnchant(frost, other);
    }

    /** Damage after a player holding the item hits a zombie for 8. */
    private double hit(ItemStack item) {
        Player player = player("Steve");
        player.getInventory().setItemInMainHand(item);
        return call(new EntityDamageByEntityEvent(player, world().spawnEntity(player.getLocation(), EntityType.ZOMBIE),
                DamageCause.ENTITY_ATTACK, 8)).getDamage();
    }

    @Test
    void registeringGivesServerEnchantmentBookAndOneListenerUntilUnregistered() {
        start();
        assertSame(frost.getEnchantment(), Enchantment.getByKey(NamespacedKey.minecraft("frost")));
        // Lookup works with the MV_ prefix as well as by the bare key used in the other tests.
        assertSame(frost, EnchantManager.getCustomEnchant("MV_frost"));
        assertTrue(server.getConsoleSender().lines.contains("Registered the enchantment 'frost' from Other"));
        // Registering also makes a book item named after the key, storing level 1.
        ItemStack book = ItemManager.getItem("frost_book").getItemStack();
        assertEquals(1, ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchantLevel(frost.getEnchantment()));

        ItemStack sword = EnchantManager.enchantItem(new ItemStack(Material.IRON_SWORD), frost, 2);
        assertEquals(16, hit(sword));

        EnchantManager.unregisterEnchantment(frost);
        // After unregistering, the sword still carries the enchant, but the damage is back to 8.
        assertEquals(8, hit(sword));
        // Registered again, only the new listener acts.
        EnchantManager.registerNewEnchant(frost(2), other);
        assertEquals(16, hit(sword));
    }

    @Test
    void onlyTheRegisteringPluginMayUpdate() {
        start();
        ItemStack sword = EnchantManager.enchantItem(new ItemStack(Material.IRON_SWORD), frost, 2);
        // main did not register frost, so this update is ignored: the enchant, its book and the
        // damage stay as before.
        EnchantManager.registerNewEnchant(frost(5), main);
        assertSame(frost, EnchantManager.getCustomEnchant("frost"));
        assertSame(frost.enchantedBookItem, ItemManager.getItem("frost_book"));
        assertEquals(16, hit(sword));

        MVEnchant update = frost(3);
        // The owning plug-in's update replaces the enchant, and its multiplier 3 gives 8 × 3 = 24
        // on the same sword.
        EnchantManager.registerNewEnchant(update, other);
        assertSame(update, EnchantManager.getCustomEnchant("frost"));
        assertEquals(24, hit(sword));
    }

    @Test
    void enchantItemGivesTheLevelAndOneLoreLineOnItemsAndBooks() {
        start();
        for (Material material : List.of(Material.IRON_SWORD, Material.BOOK)) {
            ItemStack item = EnchantManager.enchantItem(new ItemStack(material), frost, 2);
            assertEquals(2, EnchantManager.getCustomEnchantLevel(item, "frost", false));
            // One lore line with the coloured name and the level in Roman numerals.
            assertEquals(List.of("\u00a7bFrost II"), item.getItemMeta().getLore(), material.name());

            // Enchanting again replaces the level and the lore line rather than adding a second
            // line.
            EnchantManager.enchantItem(item, frost, 3);
            assertEquals(3, EnchantManager.getCustomEnchantLevel(item, "frost", false));
            assertEquals(List.of("\u00a7bFrost III"), item.getItemMeta().getLore());
        }

        // A curse goes on with the enchant even where it would not fit by itself.
        frost.setCurse(Enchantment.BINDING_CURSE);
        ItemStack cursed = EnchantManager.enchantItem(new ItemStack(Material.IRON_SWORD), frost, 1);
        assertEquals(1, cursed.getEnchantmentLevel(Enchantment.BINDING_CURSE));
        assertEquals(List.of("\u00a7bFrost I"), cursed.getItemMeta().getLore());
    }

    @Test
    void enchantCanBeAppliedOnRefusesUnlistedItemsAndConflicts() {
        start();
        ItemStack sharp = new ItemStack(Material.IRON_SWORD);
        sharp.addEnchantment(Enchantment.DAMAGE_ALL, 1);

        // A plain sword fits; an axe is not in the SWORD list, and sharpness conflicts with frost.
        assertTrue(EnchantManager.enchantCanBeAppliedOn(new ItemStack(Material.IRON_SWORD), frost, false));
        assertFalse(EnchantManager.enchantCanBeAppliedOn(new ItemStack(Material.IRON_AXE), frost, false));
        assertFalse(EnchantManager.enchantCanBeAppliedOn(sharp, frost, false));
    }
}
