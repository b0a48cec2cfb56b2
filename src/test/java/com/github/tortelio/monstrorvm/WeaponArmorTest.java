/*
 * Drives the enchantment listeners with hand-built damage events and checks the damage, fire,
 * potion effects, explosions and sounds recorded on the stub world and entities. start() must run
 * first. It writes a weapon enchantment and an armor enchantment that share BODY, enables the
 * plug-in, fixes the roll at 50 and creates the player and a zombie. Each event starts at damage
 * 8, so the returned damage shows which DamageModification entry was used. A later rollAlways
 * changes the roll for the following events of the same test.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;

import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * Jobs 6 and 7: a weapon enchantment acts when its holder hits, an armor enchantment when its
 * wearer is hurt; the damage modification is a multiplier (issue 3, item 3).
 */
class WeaponArmorTest extends ServerTestBase {
    // Level 1 does everything at chance 100; level 2 only multiplies.
    private static final String BODY = """
            MaxLevel: 2
            HitEffect:
              1:
                SelfEffects:
                  SPEED: {Amplifier: 0, Duration: 100, Chance: 100}
                TargetEffects:
                  WITHER: {Amplifier: 0, Duration: 60, Chance: 100}
                TargetBurnTime: 60
                TargetExplosionInfo: {Chance: 100, Size: 2, CreatesFire: true}
                SoundInfo:
                  SelfSoundInfo: {Sound: ITEM_SHIELD_BLOCK, Category: PLAYERS, Volume: 1.0, Pitch: 1.0, JustPlayer: true}
                  TargetSoundInfo: {Sound: ENTITY_BLAZE_SHOOT, Category: HOSTILE, Volume: 1.0, Pitch: 1.0}
            DamageModification: [1.5, 2.0]
            """;

    /**
     * Set by start(); null until then.
     */
    private Player player;
    private LivingEntity zombie;

    private void start() throws IOException {
        writeDataFile("customthings/enchantments/W.yml",
                "Key: t_weapon\nName: W\nTarget: WEAPON\nCanBeAppliedOn: [SWORD]\n" + BODY);
        writeDataFile("customthings/enchantments/A.yml",
                "Key: t_armor\nName: A\nTarget: ARMOR\nCanBeAppliedOn: [CHESTPLATE, BOOTS]\n" + BODY);
        enable();
        rollAlways(50); // neither handler skips; chance-100 effects apply
        player = player("Steve");
        zombie = spawn(EntityType.ZOMBIE);
    }

    /**
     * Puts the creature at (3, 64, 0) in the test world; the stub World gives a plain LivingEntity
     * for such types, hence the cast.
     */
    private LivingEntity spawn(EntityType type) {
        return (LivingEntity) world().spawnEntity(new Location(world(), 3, 64, 0), type);
    }

    /**
     * The level is stored as asked, even above MaxLevel; tests pass 5 to reach the cap.
     */
    private static ItemStack item(Material type, String key, int level) {
        return EnchantManager.enchantItem(new ItemStack(type), EnchantManager.getCustomEnchant(key), level);
    }

    /**
     * Fires an entity attack of 8 through call() and returns the damage the listeners left on the
     * event.
     */
    private double hit(Entity damager, Entity target) {
        return call(new EntityDamageByEntityEvent(damager, target, DamageCause.ENTITY_ATTACK, 8)).getDamage();
    }

    /**
     * Fall damage of 8 to the player with no damager, so the hit effect has no target to act on.
     */
    private double fall() {
        return call(new EntityDamageEvent(player, DamageCause.FALL, 8)).getDamage();
    }

    @Test
    void weaponHitMultipliesDamageAndAppliesItsEffects() throws IOException {
        start();
        player.getInventory().setItemInMainHand(item(Material.IRON_SWORD, "t_weapon", 1));
        // Level 1 uses the first DamageModification entry: 8 × 1.5 = 12.
        assertEquals(12, hit(player, zombie));
        // The 60 ticks come from TargetBurnTime.
        assertEquals(60, zombie.getFireTicks());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.WITHER));
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
        assertEquals(List.of(new World.Explosion(zombie.getLocation(), 2, true)), world().explosions);
        // With JustPlayer set, the self sound goes to the player alone and shows in player.sounds;
        // the target sound goes to the world's list at the zombie.
        assertEquals(Sound.ITEM_SHIELD_BLOCK, player.sounds.get(0).sound());
        assertEquals(List.of(new World.SoundPlay(Sound.ENTITY_BLAZE_SHOOT, SoundCategory.HOSTILE,
                zombie.getLocation(), 1, 1)), world().sounds);
    }

    @Test
    void weaponLevelIsCappedAndAPassedSkipRollLeavesTheHit() throws IOException {
        start();
        player.getInventory().setItemInMainHand(item(Material.IRON_SWORD, "t_weapon", 5));
        assertEquals(16, hit(player, zombie)); // acts as level 2: x2, no hit effect
        // BODY lists a HitEffect only under level 1, so the capped hit sets no fire.
        assertEquals(0, zombie.getFireTicks());
        rollAlways(19); // chanceOf(20) passes: skipped
        // The skipped hit keeps the base 8, with no multiplier.
        assertEquals(8, hit(player, zombie));
    }

    @Test
    void armorMultipliesDamageAndActsOnItsWearer() throws IOException {
        start();
        player.getInventory().setChestplate(item(Material.IRON_CHESTPLATE, "t_armor", 1));
        // Armor level 1 on a fall: 8 × 1.5 = 12.
        assertEquals(12, fall());
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
        assertEquals(Sound.ITEM_SHIELD_BLOCK, player.sounds.get(0).sound());
        // A fall gives no target, so no explosion is recorded, while the self effects still apply.
        assertTrue(world().explosions.isEmpty());
    }

    @Test
    void armorTakesTheHighestPieceCappedAndSkipsOnAPassedRoll() throws IOException {
        start();
        player.getInventory().setBoots(item(Material.IRON_BOOTS, "t_armor", 1));
        player.getInventory().setChestplate(item(Material.IRON_CHESTPLATE, "t_armor", 5));
        // Boots at 1 and chestplate at 5: the highest, 5, is capped to MaxLevel 2, so 8 × 2.0 =
        // 16.
        assertEquals(16, fall());
        rollAlways(49); // chanceOf(50) passes: skipped
        // Skipped, so the damage stays at 8.
        assertEquals(8, fall());
    }

    @Test
    void armorHitsBackTheAttackerOrTheArrowsShooter() throws IOException {
        start();
        player.getInventory().setChestplate(item(Material.IRON_CHESTPLATE, "t_armor", 1));
        // Both armor handlers take an entity hit, each multiplying: 8 x 1.5 x 1.5.
        assertEquals(18, hit(zombie, player));
        // The attacking zombie takes the target effects: burn, wither, explosion and the target
        // sound at its location.
        assertEquals(60, zombie.getFireTicks());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.WITHER));
        assertEquals(List.of(new World.Explosion(zombie.getLocation(), 2, true)), world().explosions);
        assertEquals(zombie.getLocation(), world().sounds.get(0).location());

        LivingEntity skeleton = spawn(EntityType.SKELETON);
        Arrow arrow = (Arrow) world().spawnEntity(player.getLocation(), EntityType.ARROW);
        arrow.setShooter(skeleton);
        // The damager is the arrow; the target effects land on its shooter instead.
        hit(arrow, player);
        assertEquals(60, skeleton.getFireTicks());
        assertTrue(skeleton.hasPotionEffect(PotionEffectType.WITHER));
        assertEquals(0, arrow.getFireTicks());

        Arrow stray = (Arrow) world().spawnEntity(player.getLocation(), EntityType.ARROW);
        hit(stray, player); // no living shooter: nobody is hit back
        // Two explosions: one on the zombie and one on the skeleton; the stray arrow added none.
        assertEquals(2, world().explosions.size());
        assertFalse(stray.getFireTicks() > 0);
    }
}
