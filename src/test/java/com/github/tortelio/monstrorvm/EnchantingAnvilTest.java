/*
 * Tests the Glow enchantment defined in the data file. It should be added by chance at the
 * enchanting table, merged and capped on the anvil, and ignored by a listener built with no
 * enchant. The setup writes the files, enables the plug-in, then looks up glow once for every
 * test. Each helper fills an inventory, fires the event through call(), then does what the server
 * would do around it. The tests read back what the listeners changed. Table tests first fix the
 * chance roll with rollAlways.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.listeners.bases.CustomEnchantBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 10 and 11: a custom enchantment at the enchanting table and on the anvil; a listener with no
 * enchant set does nothing there or on a block break.
 */
class EnchantingAnvilTest extends ServerTestBase {
    private MVEnchant glow;

    @BeforeEach
    void start() throws Exception {
        writeDataFile("config.yml", "ExamplesEnabled: false\n");
        // Every table and anvil expectation follows from these values: levels cap at 3, only
        // swords and books qualify, the chance is 50 and sharpness blocks the enchant.
        writeDataFile("customthings/enchantments/Glow.yml", """
                Key: glow
                Name: "&bGlow"
                MaxLevel: 3
                Target: WEAPON
                CanBeAppliedOn: [SWORD, BOOK]
                EnchantmentChance: 50
                ConflictsWith: [sharpness]
                """);
        // Both files are written first, so the plug-in finds Glow when it starts and
        // getCustomEnchant can return it on the next line.
        enable();
        glow = EnchantManager.getCustomEnchant("glow");
    }

    /** Fires EnchantItemEvent, then does the table's own work as the server does. */
    private ItemStack enchantAtTable(ItemStack item, Enchantment vanilla) {
        EnchantingInventory table = new EnchantingInventory();
        table.setItem(0, item);
        Player steve = player("Steve");
        EnchantItemEvent event = call(new EnchantItemEvent(steve, new InventoryView(table, steve), null,
                item, 30, new HashMap<>(Map.of(vanilla, 1)), 2));
        // A book is replaced by a fresh BOOK that takes the event's enchants and becomes an
        // ENCHANTED_BOOK in slot 0, so its enchants end up stored. Other items are enchanted in
        // place.
        ItemStack out = item.getType() == Material.BOOK ? new ItemStack(Material.BOOK) : item;
        event.getEnchantsToAdd().forEach(out::addUnsafeEnchantment);
        if (out.getType() == Material.BOOK) {
            out.setType(Material.ENCHANTED_BOOK);
            table.setItem(0, out);
        }
        // Ticks so that any work the listeners scheduled runs before slot 0 is read back.
        server.tick(5);
        return table.getItem(0);
    }

    @Test
    void tableAddsEnchantToSwordAndBookWithLore() {
        // With the roll fixed at 2, chanceOf(50) passes and bounded rolls return min(2, bound -
        // 1). That yields level 2, and the lore turns "&b" into "§b".
        rollAlways(2);
        ItemStack sword = enchantAtTable(new ItemStack(Material.DIAMOND_SWORD), Enchantment.DURABILITY);
        assertEquals(2, sword.getEnchantmentLevel(glow.getEnchantment()));
        assertEquals(List.of("§bGlow II"), sword.getItemMeta().getLore());

        // On the book both enchants are stored, the rolled Glow II and the table's Unbreaking 1,
        // and the lore matches the sword's.
        ItemStack book = enchantAtTable(new ItemStack(Material.BOOK), Enchantment.DURABILITY);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        assertEquals(2, meta.getStoredEnchantLevel(glow.getEnchantment()));
        assertEquals(1, meta.getStoredEnchantLevel(Enchantment.DURABILITY));
        assertEquals(List.of("§bGlow II"), meta.getLore());
    }

    @Test
    void tableAddsNothingOnFailedChanceWrongItemOrConflict() {
        // A roll of 55 is not below the chance of 50, so the sword gets nothing.
        rollAlways(55);
        assertEquals(0, enchantAtTable(new ItemStack(Material.IRON_SWORD), Enchantment.DURABILITY)
                .getEnchantmentLevel(glow.getEnchantment()));
        // With the roll at 0 the chance always passes. The pickaxe fails only because
        // CanBeAppliedOn omits it, and the sharpness sword fails only through ConflictsWith, with
        // no lore added.
        rollAlways(0);
        ItemStack pick = enchantAtTable(new ItemStack(Material.IRON_PICKAXE), Enchantment.DURABILITY);
        assertEquals(0, pick.getEnchantmentLevel(glow.getEnchantment()));
        ItemStack sharp = enchantAtTable(new ItemStack(Material.IRON_SWORD), Enchantment.DAMAGE_ALL);
        assertEquals(Map.of(Enchantment.DAMAGE_ALL, 1), sharp.getEnchantments());
        assertNull(sharp.getItemMeta().getLore());
    }

    private ItemStack sword(int level) {
        return EnchantManager.enchantItem(new ItemStack(Material.DIAMOND_SWORD), glow, level);
    }

    private PrepareAnvilEvent anvil(ItemStack left, ItemStack right, ItemStack vanillaResult) {
        AnvilInventory inv = new AnvilInventory();
        inv.setItem(0, left);
        inv.setItem(1, right);
        // The cost is preset to 5 so a test can tell whether the listener changed it.
        inv.setRepairCost(5);
        return call(new PrepareAnvilEvent(new InventoryView(inv, player("Steve")), vanillaResult));
    }

    @Test
    void anvilCombinesLevelsCapsThemAndRaisesCost() {
        // Levels 2 + 2 = 4 are capped at MaxLevel 3, and the cost rises from the preset 5 to 8.
        PrepareAnvilEvent event = anvil(sword(2), sword(2), null);
        assertEquals(3, event.getResult().getEnchantmentLevel(glow.getEnchantment()));
        assertEquals(List.of("§bGlow III"), event.getResult().getItemMeta().getLore());
        assertEquals(8, event.getInventory().getRepairCost());

        // The left sword is already at level 3, so the listener clears even the vanilla result and
        // leaves the cost at 5.
        event = anvil(sword(3), sword(1), new ItemStack(Material.DIAMOND_SWORD));
        assertNull(event.getResult());
        assertEquals(5, event.getInventory().getRepairCost());
    }

    @Test
    void anvilTakesBookLevelsAndOtherEnchantsButNotOnItemsItCannotGo() {
        // The true flag lets Unbreaking 3 be stored past its normal limits; Glow 1 from the book
        // plus Glow 1 on the sword makes 2.
        ItemStack book = EnchantManager.enchantItem(new ItemStack(Material.BOOK), glow, 1);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(Enchantment.DURABILITY, 3, true);
        book.setItemMeta(meta);
        ItemStack result = anvil(sword(1), book, null).getResult();
        assertEquals(2, result.getEnchantmentLevel(glow.getEnchantment()));
        assertEquals(3, result.getEnchantmentLevel(Enchantment.DURABILITY));

        // A pickaxe is not in CanBeAppliedOn, so the book gives nothing and the cost stays 5.
        PrepareAnvilEvent event = anvil(new ItemStack(Material.DIAMOND_PICKAXE), book, null);
        assertNull(event.getResult());
        assertEquals(5, event.getInventory().getRepairCost());
    }

    @Test
    void aListenerWithNoEnchantLeavesTheAnvilAndBlockBreaksAlone() {
        CustomEnchantBase inert = new CustomEnchantBase();
        AnvilInventory inv = new AnvilInventory();
        inv.setItem(0, sword(1));
        inv.setItem(1, sword(1));
        Player steve = player("Steve");
        // Handlers are called directly rather than through call(), so only this listener sees the
        // events. A null result shows it set none.
        PrepareAnvilEvent event = new PrepareAnvilEvent(new InventoryView(inv, steve), null);
        assertDoesNotThrow(() -> inert.anvilCombine(event));
        assertNull(event.getResult());

        steve.getInventory().setItemInMainHand(sword(1));
        BlockBreakEvent blockBreak = new BlockBreakEvent(world().getBlockAt(0, 64, 0), steve);
        assertDoesNotThrow(() -> inert.enchantBlockBreak(blockBreak));
    }
}
