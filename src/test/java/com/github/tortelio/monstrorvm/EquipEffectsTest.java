/*
 * Checks that potion effects from enchanted items follow the item through hotbar switches,
 * inventory open and close, armor slots, dropping and pickup. Each test calls start() itself to
 * write E.yml, enable the plug-in and build a player and a level 1 sword. Where the server would
 * move an item, the test sets the inventory by hand around each event. Assertions then read the
 * effects left on the player or mob.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;

import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * Job 8: equip effects follow the enchanted item (hotbar, inventory open/close, armor through the
 * plug-in's ArmorListener, drop, pickup); an empty hand removes those of every level (issue 3, item 4).
 */
class EquipEffectsTest extends ServerTestBase {
    private Player player;
    private ItemStack sword;

    // MaxLevel 1: its only level is also the top one. JUMP is used by no example.
    private void start() throws IOException {
        // Level 1 grants JUMP with amplifier 0 for 200 ticks; jumps() checks only for that effect.
        writeDataFile("customthings/enchantments/E.yml", """
                Key: t_equip
                Name: E
                MaxLevel: 1
                Target: WEAPON
                CanBeAppliedOn: [SWORD]
                EquipEffects:
                  1:
                    JUMP: {Amplifier: 0, Duration: 200}
                """);
        enable();
        player = player("Alex");
        sword = enchant(Material.IRON_SWORD, "t_equip", 1);
    }

    private static ItemStack enchant(Material type, String key, int level) {
        return EnchantManager.enchantItem(new ItemStack(type), EnchantManager.getCustomEnchant(key), level);
    }

    private static boolean jumps(LivingEntity entity) {
        return entity.hasPotionEffect(PotionEffectType.JUMP);
    }

    @Test
    void hotbarSwitchOntoAndOffTheItem() throws IOException {
        start();
        player.getInventory().setItem(0, sword);
        // The arguments are the previous and new slot. Moving from 1 onto slot 0 gives JUMP, and
        // moving from 0 to the empty slot 2 removes it.
        call(new PlayerItemHeldEvent(player, 1, 0));
        assertTrue(jumps(player));
        call(new PlayerItemHeldEvent(player, 0, 2));
        assertFalse(jumps(player));

        // From a book onto the item.
        player.getInventory().setItem(1, new ItemStack(Material.BOOK));
        call(new PlayerItemHeldEvent(player, 1, 0));
        assertTrue(jumps(player));
    }

    @Test
    void inventoryOpenAndCloseFollowTheHand() throws IOException {
        start();
        // Both open and close re-read the main hand. Each event grants with the sword held and
        // removes with an empty hand, whatever the order.
        InventoryView view = new InventoryView(new Inventory(27), player);
        player.getInventory().setItemInMainHand(sword);
        call(new InventoryCloseEvent(view));
        assertTrue(jumps(player));
        player.getInventory().setItemInMainHand(null);
        call(new InventoryOpenEvent(view));
        assertFalse(jumps(player));

        player.getInventory().setItemInMainHand(sword);
        call(new InventoryOpenEvent(view));
        assertTrue(jumps(player));
        player.getInventory().setItemInMainHand(null);
        call(new InventoryCloseEvent(view));
        assertFalse(jumps(player));
    }

    @Test
    void armorPutOnAndTakenOffThroughTheArmorListener() throws IOException {
        start();
        ItemStack chest = enchant(Material.IRON_CHESTPLATE, "example_armor", 2);
        // Right-clicking air with the chestplate while the chest slot is empty counts as putting
        // it on. Level 2 gives Night Vision and Speed at amplifier 1.
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, chest, null, null));
        assertTrue(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertEquals(1, player.getPotionEffect(PotionEffectType.SPEED).getAmplifier());

        // Worn now (the server moves it); a click on its armor slot takes it off.
        player.getInventory().setChestplate(chest);
        InventoryView view = new InventoryView(new Inventory(5), player);
        // The top inventory has 5 slots, so the player's armor slots start at raw slot 5, offset
        // by the chestplate index.
        int raw = 5 + PlayerInventory.CHESTPLATE;
        call(new InventoryClickEvent(view, SlotType.ARMOR, raw, ClickType.LEFT, InventoryAction.PICKUP_ALL));
        assertFalse(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));

        // Clicked back in from the cursor.
        player.getInventory().setChestplate(null);
        // The slot is emptied and the piece is placed from the cursor, so the effects come from
        // the cursor item.
        InventoryClickEvent put = new InventoryClickEvent(view, SlotType.ARMOR, raw, ClickType.LEFT,
                InventoryAction.PLACE_ALL);
        put.setCursor(chest);
        call(put);
        assertTrue(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        // Worn armor keeps its effects when an inventory closes on an empty hand.
        call(new InventoryCloseEvent(view));
        assertTrue(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));

        // Right-clicking another piece while the slot is taken fires nothing.
        player.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, chest, null, null));
        assertFalse(player.hasPotionEffect(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void dropRemovesAndPickupAppliesPlayerAfterFiveTicksMobAtOnce() throws IOException {
        start();
        player.getInventory().setItem(0, sword);
        call(new PlayerItemHeldEvent(player, 1, 0));
        // The slot is emptied before the drop, matching what the server leaves behind.
        player.getInventory().setItem(0, null);
        Item drop = world().dropItemNaturally(player.getLocation(), sword);
        call(new PlayerDropItemEvent(player, drop));
        assertFalse(jumps(player));

        call(new EntityPickupItemEvent(player, drop, 0));
        player.getInventory().setItemInMainHand(drop.getItemStack()); // the server stores it
        // Four ticks after pickup the player still has no JUMP. It appears on the fifth, while a
        // zombie gets it at once.
        server.tick(4);
        assertFalse(jumps(player));
        server.tick(1);
        assertTrue(jumps(player));

        LivingEntity zombie = (LivingEntity) world().spawnEntity(new Location(world(), 2, 64, 0), EntityType.ZOMBIE);
        call(new EntityPickupItemEvent(zombie, drop, 0));
        assertTrue(jumps(zombie));
    }
}
