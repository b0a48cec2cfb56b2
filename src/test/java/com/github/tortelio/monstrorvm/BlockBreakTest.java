/*
 * Exercises the bundled example tool enchantments (tree felling, area mining, auto smelting and
 * vein mining) by firing block break events on the test server's world. Each test first calls
 * start, which enables the plug-in, creates the player and puts the enchanted tool in its main
 * hand. The test then lays out blocks with set, fires a break through breakBlock and checks the
 * result with at, dropped and exp. The player field is shared by start and breakBlock, so start
 * has to run before any break.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Job 9: the bundled tool examples on block break; auto smelt adds fortune only where the entry
 * allows it (issue 3, item 2).
 */
class BlockBreakTest extends ServerTestBase {
    /**
     * Filled by start and used by breakBlock as the breaker; tests toggle sneaking on it partway
     * through.
     */
    private Player player;

    /**
     * Returns the same stack it puts in the hand, so a test can add vanilla enchantments to it or
     * enchant it again at another level.
     */
    private ItemStack start(String key, Material tool, int level) {
        enable();
        player = player("Miner");
        ItemStack item = EnchantManager.enchantItem(new ItemStack(tool), EnchantManager.getCustomEnchant(key), level);
        player.getInventory().setItemInMainHand(item);
        return item;
    }

    private Block set(int x, int y, int z, Material type) {
        Block block = world().getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    private Material at(int x, int y, int z) {
        return world().getBlockAt(x, y, z).getType();
    }

    /**
     * The preset experience is the base the enchant handlers start from: vein mining adds to it
     * and caps the sum. The event is returned after dispatch so its drop flag can be read.
     */
    private BlockBreakEvent breakBlock(Block block, int exp) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        event.setExpToDrop(exp);
        return call(event);
    }

    /**
     * Sums the amounts over every matching item entity in the world, so drops from earlier breaks
     * in the same test are counted again: the auto smelt test expects 4 ingots, then 5.
     */
    private int dropped(Material type) {
        return world().getEntities().stream().filter(e -> e instanceof Item i && i.getItemStack().getType() == type)
                .mapToInt(e -> ((Item) e).getItemStack().getAmount()).sum();
    }

    private int exp() {
        return world().getEntities().stream().filter(e -> e instanceof ExperienceOrb)
                .mapToInt(e -> ((ExperienceOrb) e).getExperience()).sum();
    }

    @Test
    void treecapFellsTheConnectedLogs() {
        start("example_treecap", Material.DIAMOND_AXE, 1);
        // A column of four oak logs at x=5, one log at (6,67,0) touching the top one from the
        // side, and stone beside the base that must stay.
        for (int y = 64; y < 68; y++)
            set(5, y, 0, Material.OAK_LOG);
        set(6, 67, 0, Material.OAK_LOG);
        set(6, 64, 0, Material.STONE);
        breakBlock(world().getBlockAt(5, 64, 0), 0);
        for (int y = 64; y < 68; y++)
            assertEquals(Material.AIR, at(5, y, 0));
        assertEquals(Material.AIR, at(6, 67, 0));
        assertEquals(Material.STONE, at(6, 64, 0));
        // Five logs: the four in the column, the broken one included, plus the side log.
        assertEquals(5, dropped(Material.OAK_LOG));
        assertTrue(world().particles.contains(new World.ParticleSpawn(Particle.VILLAGER_HAPPY,
                world().getBlockAt(5, 64, 0).getLocation(), 5)));
    }

    @Test
    void treecapSkipsWhileSneakingAndLogsNotListedForTheLevel() {
        start("example_treecap", Material.DIAMOND_AXE, 1);
        set(0, 64, 0, Material.BIRCH_LOG); // level 1 lists OAK_LOG only
        set(0, 65, 0, Material.BIRCH_LOG);
        breakBlock(world().getBlockAt(0, 64, 0), 0);
        set(5, 64, 0, Material.OAK_LOG);
        set(5, 65, 0, Material.OAK_LOG);
        player.setSneaking(true);
        // While sneaking, breaking an oak log leaves the log above it standing.
        breakBlock(world().getBlockAt(5, 64, 0), 0);
        assertEquals(Material.BIRCH_LOG, at(0, 65, 0));
        assertEquals(Material.OAK_LOG, at(5, 65, 0));
    }

    @Test
    void areaMineBreaksTheBoxAcrossTheFacingButNotWhileSneaking() {
        start("example_areamine", Material.DIAMOND_PICKAXE, 1); // "1x1": one layer, 3 by 3
        for (int x = 3; x <= 7; x++)
            for (int y = 63; y <= 67; y++)
                for (int z = 2; z <= 4; z++)
                    set(x, y, z, Material.STONE);
        set(6, 66, 3, Material.BEDROCK);
        set(4, 64, 3, Material.DIRT); // not for a pickaxe
        breakBlock(world().getBlockAt(5, 65, 3), 0); // facing south, level: the box is x-y at z=3
        // Counts air over the whole stone block; every broken cell must lie in the 3 by 3 square
        // around (5,65) in the z=3 layer.
        int broken = 0;
        for (int x = 3; x <= 7; x++)
            for (int y = 63; y <= 67; y++)
                for (int z = 2; z <= 4; z++)
                    if (at(x, y, z) == Material.AIR) {
                        broken++;
                        assertTrue(Math.abs(x - 5) <= 1 && Math.abs(y - 65) <= 1 && z == 3);
                    }
        // Nine cells of the square, minus the bedrock and the dirt, leaves 7.
        assertEquals(7, broken);
        assertEquals(Material.BEDROCK, at(6, 66, 3));
        assertEquals(Material.DIRT, at(4, 64, 3));

        player.setSneaking(true);
        // A sneaking break at z=2 must leave its neighbour (4,65,2) as stone.
        breakBlock(world().getBlockAt(5, 65, 2), 0);
        assertEquals(Material.STONE, at(4, 65, 2));
    }

    @Test
    void autoSmeltDropsTheSmeltedItemAndExpWithFortuneOnlyWhereAllowed() {
        ItemStack pick = start("example_autosmelt", Material.DIAMOND_PICKAXE, 2);
        pick.addEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 3);
        rollAlways(3); // chanceOf(40) passes and Fortune III adds 3
        BlockBreakEvent event = breakBlock(set(0, 60, 0, Material.IRON_ORE), 0);
        assertFalse(event.isDropItems());
        assertEquals(4, dropped(Material.IRON_INGOT)); // level 2: AllowFortune true
        assertEquals(1, exp());

        // Level 1 of the same enchant goes on the same pick, which still has Fortune III; this
        // entry disallows Fortune, so only one more ingot drops and the totals become 5 ingots and
        // 2 experience.
        EnchantManager.enchantItem(pick, EnchantManager.getCustomEnchant("example_autosmelt"), 1);
        breakBlock(set(2, 60, 0, Material.IRON_ORE), 0);
        assertEquals(5, dropped(Material.IRON_INGOT)); // level 1: AllowFortune false
        assertEquals(2, exp());
    }

    @Test
    void veinMineBreaksMatchingBlocksInTheRadiusWithExpCapped() {
        start("example_veinmine", Material.DIAMOND_PICKAXE, 1); // coal_ore: radius 2, MaxEXP 2
        // Ores two blocks off along x and two off along both y and z, one three blocks off along
        // x, and stone between the first two; the stone does not keep the ore behind it from
        // breaking.
        Block ore = set(0, 60, 0, Material.COAL_ORE);
        set(2, 60, 0, Material.COAL_ORE);
        set(0, 62, 2, Material.COAL_ORE);
        set(3, 60, 0, Material.COAL_ORE);
        set(1, 60, 0, Material.STONE);
        breakBlock(ore, 1);
        assertEquals(Material.AIR, at(2, 60, 0));
        assertEquals(Material.AIR, at(0, 62, 2));
        assertEquals(Material.COAL_ORE, at(3, 60, 0));
        assertEquals(Material.STONE, at(1, 60, 0));
        // The broken ore and the two within the radius.
        assertEquals(3, dropped(Material.COAL));
        assertEquals(2, exp()); // 1 + 3 x 1 = 4, capped at 2
        // A smoke particle spawn of 8 is recorded at the broken ore.
        assertTrue(world().particles.contains(new World.ParticleSpawn(Particle.SMOKE_NORMAL, ore.getLocation(), 8)));
    }
}
