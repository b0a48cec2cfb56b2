// Stand-in for the Bukkit server API: a block (a plain class) with a small drop/tool table.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {

    private static final Set<Material> DROP_NOTHING = Set.of(Material.AIR, Material.WATER, Material.LAVA,
        Material.BEDROCK, Material.END_PORTAL, Material.END_PORTAL_FRAME, Material.NETHER_PORTAL,
        Material.SPAWNER, Material.OAK_LEAVES, Material.GLASS);

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockState state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        if (type != this.type) {
            state = null;
        }
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    /**
     * Keeps one state until the type changes, whereas Bukkit's getState takes a new snapshot on
     * every call.
     */
    public BlockState getState() {
        if (state == null) {
            state = type == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
        }
        return state;
    }

    // "PICKAXE", "SHOVEL", "AXE" or null: the tool kind a block wants or a tool is.
    private static String blockKind(Material m) {
        String n = m.name();
        switch (m) {
            case STONE, COBBLESTONE, IRON_ORE, GOLD_ORE, COAL_ORE, DIAMOND_ORE:
                return "PICKAXE";
            case DIRT, GRASS_BLOCK, SAND, GRAVEL:
                return "SHOVEL";
            case CRAFTING_TABLE, CHEST:
                return "AXE";
            default:
                return n.endsWith("_LOG") || n.endsWith("_PLANKS") ? "AXE" : null;
        }
    }

    private static String toolKind(ItemStack tool) {
        if (tool == null) {
            return null;
        }
        String n = tool.getType().name();
        if (n.contains("PICKAXE")) {
            return "PICKAXE";
        }
        if (n.contains("SHOVEL")) {
            return "SHOVEL";
        }
        return n.contains("_AXE") ? "AXE" : null;
    }

    public boolean isPreferredTool(ItemStack tool) {
        String kind = blockKind(type);
        return kind != null && kind.equals(toolKind(tool));
    }

    /**
     * Tool enchantments such as Silk Touch or Fortune are not applied here, unlike Bukkit.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        if (DROP_NOTHING.contains(type)) {
            return drops;
        }
        Material drop = switch (type) {
            case STONE -> Material.COBBLESTONE;
            case IRON_ORE -> Material.RAW_IRON;
            case GOLD_ORE -> Material.RAW_GOLD;
            case COAL_ORE -> Material.COAL;
            case DIAMOND_ORE -> Material.DIAMOND;
            case GRASS_BLOCK -> Material.DIRT;
            default -> type;
        };
        // Any pickaxe gives the drop here; in the game, diamond ore, for one, drops nothing when
        // broken with a wooden or stone pickaxe.
        if ("PICKAXE".equals(blockKind(type)) && !"PICKAXE".equals(toolKind(tool))) {
            return drops;
        }
        drops.add(new ItemStack(drop));
        return drops;
    }

    public boolean breakNaturally(ItemStack tool) {
        if (type == Material.AIR) {
            return false;
        }
        for (ItemStack drop : getDrops(tool)) {
            world.dropItemNaturally(getLocation(), drop);
        }
        setType(Material.AIR);
        return true;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + type + "}";
    }
}
