// Stand-in for the Bukkit server API: item and block types (only those the project uses).
package org.bukkit;

import java.util.Locale;

public enum Material implements Keyed {
    AIR, STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, BEDROCK, WATER, LAVA,
    END_PORTAL, END_PORTAL_FRAME, NETHER_PORTAL, SPAWNER,
    OAK_LOG, BIRCH_LOG, SPRUCE_LOG, OAK_PLANKS, BIRCH_PLANKS, SPRUCE_PLANKS, OAK_LEAVES,
    IRON_ORE, GOLD_ORE, COAL_ORE, DIAMOND_ORE, RAW_IRON, RAW_GOLD, IRON_INGOT, GOLD_INGOT, COAL,
    DIAMOND, NETHERITE_INGOT, STICK, BOOK, ENCHANTED_BOOK,
    APPLE, GOLDEN_APPLE, BREAD, BEEF, COOKED_BEEF, PORKCHOP, COOKED_PORKCHOP, POTATO, BAKED_POTATO,
    GLASS, CRAFTING_TABLE, CHEST, TORCH,
    ZOMBIE_SPAWN_EGG, SKELETON_SPAWN_EGG, CREEPER_SPAWN_EGG, PIG_SPAWN_EGG, MOOSHROOM_SPAWN_EGG,
    WOODEN_SWORD, WOODEN_PICKAXE, WOODEN_AXE, WOODEN_SHOVEL, WOODEN_HOE,
    STONE_SWORD, STONE_PICKAXE, STONE_AXE, STONE_SHOVEL, STONE_HOE,
    IRON_SWORD, IRON_PICKAXE, IRON_AXE, IRON_SHOVEL, IRON_HOE,
    GOLDEN_SWORD, GOLDEN_PICKAXE, GOLDEN_AXE, GOLDEN_SHOVEL, GOLDEN_HOE,
    DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_HOE,
    NETHERITE_SWORD, NETHERITE_PICKAXE, NETHERITE_AXE, NETHERITE_SHOVEL, NETHERITE_HOE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    private static final String[] TIERS = {"WOODEN", "STONE", "IRON", "GOLDEN", "DIAMOND", "NETHERITE", "LEATHER", "CHAINMAIL"};
    private static final int[] TOOL_USES = {59, 131, 250, 32, 1561, 2031, 0, 0};
    private static final int[] ARMOR_FACTOR = {0, 0, 15, 7, 33, 37, 5, 15};
    private static final String[] PIECES = {"_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"};
    private static final int[] PIECE_USES = {11, 16, 15, 13};
    private static final String[] TOOLS = {"_SWORD", "_PICKAXE", "_AXE", "_SHOVEL", "_HOE"};

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    // Tools by tier; armor by tier times a per-piece factor; everything else 0.
    public short getMaxDurability() {
        String n = name();
        for (int t = 0; t < TIERS.length; t++) {
            if (!n.startsWith(TIERS[t] + "_")) {
                continue;
            }
            for (String tool : TOOLS) {
                if (n.endsWith(tool)) {
                    return (short) TOOL_USES[t];
                }
            }
            for (int p = 0; p < PIECES.length; p++) {
                if (n.endsWith(PIECES[p])) {
                    return (short) (ARMOR_FACTOR[t] * PIECE_USES[p]);
                }
            }
        }
        return 0;
    }

}
