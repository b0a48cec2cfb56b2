/*
 * Tests the effects of custom items: using a spawn egg item spawns a registered custom mob, eating
 * a food item applies potion effects to the eater, and hitting with a sword item applies an effect
 * to the target. The start method runs before each test. It registers the mob before the egg that
 * names it, then the three items, then creates the player. The tests fire interact, consume and
 * damage events and read the world's entities and the potion effects that follow.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.ItemUseEffect;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.items.types.ItemUseEffectType;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.api.mobs.MVMob;
import com.github.tortelio.monstrorvm.api.mobs.MobManager;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 13: use, consume and attack effects of MV items (CustomItemBase).
 */
class CustomItemTest extends ServerTestBase {
    private MVItem egg;
    private MVItem pie;
    private MVItem blade;
    private Player steve;

    @BeforeEach
    void start() {
        // A roll of 0 lets every chance check here pass, including the one at 50 that the second
        // test fails with a roll of 50.
        rollAlways(0);
        enable();
        MobManager.registerNewMob(new MVMob("ghoul", "&2Ghoul", EntityType.ZOMBIE));
        egg = new MVItem("ghoul_egg", Material.ZOMBIE_SPAWN_EGG);
        egg.useEffect = new ItemUseEffect(ItemUseEffectType.SPAWN_CUSTOM_MOB, "ghoul");
        pie = new MVItem("pie", Material.BREAD);
        // The second argument acts as the chance: with a roll of 50 the SPEED effect, whose chance
        // is 50, is not applied, while the one at 100 is.
        pie.consumeEffect = List.of(new MVPotionEffect(PotionEffectType.REGENERATION, 100, 1, 100),
                new MVPotionEffect(PotionEffectType.SPEED, 50, 0, 100));
        blade = new MVItem("blade", Material.IRON_SWORD);
        blade.attackEffect = List.of(new MVPotionEffect(PotionEffectType.POISON, 100, 0, 60));
        for (MVItem item : List.of(egg, pie, blade))
            ItemManager.registerNewItem(item);
        steve = player("Steve");
    }

    /**
     * Clicks the top face of a dirt block at (5,63,5); the egg's mob is expected at the centre of
     * the block above, (5.5, 64, 5.5).
     */
    private PlayerInteractEvent use(ItemStack item, Action action) {
        Block ground = world().getBlockAt(5, 63, 5);
        ground.setType(Material.DIRT);
        return call(new PlayerInteractEvent(steve, action, item, ground, BlockFace.UP));
    }

    /**
     * The ghoul is a zombie, so an empty list means nothing was spawned.
     */
    private List<Entity> zombies() {
        return world().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).toList();
    }

    /**
     * Hits a freshly spawned pig for 4 and returns it so its potion effects can be read.
     */
    private LivingEntity hitWith(ItemStack item) {
        steve.getInventory().setItemInMainHand(item);
        LivingEntity target = (LivingEntity) world().spawnEntity(new Location(world(), 1, 64, 0), EntityType.PIG);
        call(new EntityDamageByEntityEvent(steve, target, DamageCause.ENTITY_ATTACK, 4));
        return target;
    }

    @Test
    void eggSpawnsMobOnGroundAndConsumeAndAttackApplyEffects() {
        assertTrue(use(egg.getItemStack(), Action.RIGHT_CLICK_BLOCK).isCancelled());
        Entity ghoul = zombies().get(0);
        // The colour code in the mob's name comes back with the section sign.
        assertEquals("§2Ghoul", ghoul.getCustomName());
        Location at = ghoul.getLocation();
        assertEquals(List.of(5.5, 64.0, 5.5), List.of(at.getX(), at.getY(), at.getZ()));

        call(new PlayerItemConsumeEvent(steve, pie.getItemStack()));
        assertEquals(1, steve.getPotionEffect(PotionEffectType.REGENERATION).getAmplifier());
        assertTrue(steve.hasPotionEffect(PotionEffectType.SPEED));

        assertTrue(hitWith(blade.getItemStack()).hasPotionEffect(PotionEffectType.POISON));
    }

    @Test
    void effectsNeedTheRightItemActionAndChance() {
        // Neither a left click nor a plain spawn egg of the same material cancels the event or
        // spawns anything.
        assertFalse(use(egg.getItemStack(), Action.LEFT_CLICK_BLOCK).isCancelled());
        assertFalse(use(new ItemStack(Material.ZOMBIE_SPAWN_EGG), Action.RIGHT_CLICK_BLOCK).isCancelled());
        assertTrue(zombies().isEmpty());

        // Plain bread is not the registered pie, so no effect follows.
        call(new PlayerItemConsumeEvent(steve, new ItemStack(Material.BREAD)));
        assertTrue(steve.getActivePotionEffects().isEmpty());
        PlayerItemConsumeEvent cancelled = new PlayerItemConsumeEvent(steve, pie.getItemStack());
        cancelled.setCancelled(true);
        call(cancelled);
        assertTrue(steve.getActivePotionEffects().isEmpty());
        rollAlways(50);
        call(new PlayerItemConsumeEvent(steve, pie.getItemStack()));
        assertTrue(steve.hasPotionEffect(PotionEffectType.REGENERATION));
        assertFalse(steve.hasPotionEffect(PotionEffectType.SPEED));

        // A plain sword, or a registered item without an attack effect, poisons nothing.
        assertFalse(hitWith(new ItemStack(Material.IRON_SWORD)).hasPotionEffect(PotionEffectType.POISON));
        assertFalse(hitWith(pie.getItemStack()).hasPotionEffect(PotionEffectType.POISON));
    }
}
