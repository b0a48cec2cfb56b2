/*
 * Tests spawner handling. A creative player right-clicking a spawner with a spawn egg changes its
 * mob type, and a custom egg also stores a mob key in the spawner's data. SpawnerSpawnEvent then
 * names the spawned mob after that key, and breaking the block clears the key. The setup registers
 * a "boss" skeleton mob and an egg that spawns it, then places a spawner at 0, 64, 0. click()
 * fires a right-click on the block, spawn() acts as the spawner, and mobKey() reads the stored
 * key.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.ItemUseEffect;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.items.types.ItemUseEffectType;
import com.github.tortelio.monstrorvm.api.mobs.MVMob;
import com.github.tortelio.monstrorvm.api.mobs.MobManager;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 12: spawners retargeted with spawn eggs, custom-mob spawners, and breaking them.
 */
class SpawnerTest extends ServerTestBase {
    private MVItem bossEgg;
    private Block block;
    private CreatureSpawner spawner;

    @BeforeEach
    void start() {
        enable();
        MobManager.registerNewMob(new MVMob("boss", "&cBoss", EntityType.SKELETON));
        bossEgg = new MVItem("boss_egg", Material.ZOMBIE_SPAWN_EGG);
        // The egg is a zombie spawn egg, but its use effect names the custom mob "boss".
        bossEgg.useEffect = new ItemUseEffect(ItemUseEffectType.SPAWN_CUSTOM_MOB, "boss");
        ItemManager.registerNewItem(bossEgg);
        block = world().getBlockAt(0, 64, 0);
        block.setType(Material.SPAWNER);
        spawner = (CreatureSpawner) block.getState();
    }

    private PlayerInteractEvent click(Player player, ItemStack egg) {
        player.getInventory().setItemInMainHand(egg);
        return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, egg, block, BlockFace.UP));
    }

    private String mobKey(CreatureSpawner holder) {
        // The custom mob key lives in the spawner's persistent data under Util.getCustomMobKey().
        return holder.getPersistentDataContainer().get(Util.getCustomMobKey(), PersistentDataType.STRING);
    }

    private LivingEntity spawn() {
        // Spawns the spawner's current type, then fires the event so listeners can turn the entity
        // into the custom mob.
        LivingEntity entity = (LivingEntity) world().spawnEntity(block.getLocation(), spawner.getSpawnedType());
        call(new SpawnerSpawnEvent(entity, spawner));
        return entity;
    }

    @Test
    void creativeEggsRetargetSpawnerWhichSpawnsTheNamedMobUntilBroken() {
        Player alex = player("Alex");
        alex.setGameMode(GameMode.CREATIVE);
        // A vanilla egg is handled by the plug-in: the click is cancelled, the type changes and
        // the action bar names the type.
        assertTrue(click(alex, new ItemStack(Material.ZOMBIE_SPAWN_EGG)).isCancelled());
        assertEquals(EntityType.ZOMBIE, spawner.getSpawnedType());
        assertEquals("This mob spawner will now spawn ZOMBIE", alex.actionBar.get(0));

        assertTrue(click(alex, bossEgg.getItemStack()).isCancelled());
        // The spawner takes the mob's SKELETON type rather than the egg's zombie. The message uses
        // the name without its colour code, and the egg spawns nothing.
        assertEquals(EntityType.SKELETON, spawner.getSpawnedType());
        assertEquals("boss", mobKey(spawner));
        assertEquals("This mob spawner will now spawn Boss", alex.actionBar.get(1));
        assertTrue(world().getEntities().stream().noneMatch(e -> e.getType() == EntityType.SKELETON));

        LivingEntity mob = spawn();
        assertEquals("§cBoss", mob.getCustomName());
        assertTrue(mob.isCustomNameVisible());
        assertEquals("boss", mob.getPersistentDataContainer().get(Util.getCustomMobKey(), PersistentDataType.STRING));

        // Breaking clears the key, so a fresh state reads null.
        call(new BlockBreakEvent(block, alex));
        assertNull(mobKey((CreatureSpawner) block.getState()));
    }

    @Test
    void survivalPlayerCannotRetargetSpawner() {
        Player sam = player("Sam");
        // A survival player's click is left to the server: it is not cancelled, the default PIG
        // type stays and no message is sent.
        assertFalse(click(sam, new ItemStack(Material.ZOMBIE_SPAWN_EGG)).isCancelled());
        assertEquals(EntityType.PIG, spawner.getSpawnedType());
        assertTrue(sam.actionBar.isEmpty());
    }

    @Test
    void vanillaEggDropsTheMobKeyAndUnknownMobEggChangesNothing() {
        Player alex = player("Alex");
        alex.setGameMode(GameMode.CREATIVE);
        // A vanilla egg on a boss spawner removes the key, so later spawns are unnamed.
        MobManager.setSpawner(spawner, MobManager.getMob("boss"));
        click(alex, new ItemStack(Material.CREEPER_SPAWN_EGG));
        assertNull(mobKey(spawner));
        assertNull(spawn().getCustomName());

        MVItem lost = new MVItem("lost_egg", Material.PIG_SPAWN_EGG);
        lost.useEffect = new ItemUseEffect(ItemUseEffectType.SPAWN_CUSTOM_MOB, "nobody");
        ItemManager.registerNewItem(lost);
        // An egg for an unregistered mob is cancelled yet changes nothing, and sends no second
        // message.
        assertTrue(click(alex, lost.getItemStack()).isCancelled());
        assertEquals(EntityType.CREEPER, spawner.getSpawnedType());
        assertEquals(1, alex.actionBar.size());

        // An egg named apart from its entity type.
        click(alex, new ItemStack(Material.MOOSHROOM_SPAWN_EGG));
        // MOOSHROOM_SPAWN_EGG maps to MUSHROOM_COW, so eggs are not matched to types by name
        // alone.
        assertEquals(EntityType.MUSHROOM_COW, spawner.getSpawnedType());
    }
}
