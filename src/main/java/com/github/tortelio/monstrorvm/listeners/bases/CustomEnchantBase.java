/*
 * Applies one custom enchantment, held in the enchant field, across many game events: damage to
 * entities wearing armor, hits by a player's weapon, hotbar switches, inventory open and close,
 * armor changes, drops and pickups, block breaks, enchanting-table results and anvil combining.
 * Each handler first returns when no enchant is set. It then reads the level on the relevant item
 * through EnchantManager, caps it at enchant.maxLevel and looks up that level's entry in one of
 * the enchant's per-level maps. Equip effects are applied and removed by handler pairs so they
 * follow what is held or worn. Several handlers gate their work on Util.chanceOf, and some defer
 * work by five ticks with a BukkitRunnable.
 */
package com.github.tortelio.monstrorvm.listeners.bases;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantAreaMineInfo;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantAutoSmeltInfo;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantHitEffect;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantVeinMineInfo;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.misc.ExplosionInfo;
import com.github.tortelio.monstrorvm.api.misc.MVSound;
import com.github.tortelio.monstrorvm.customevents.ArmorEquipEvent;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance serves a single enchant. Every event handler checks for a null enchant first, so a
 * listener built with the no-argument constructor does nothing until updateEnchant supplies one.
 */
public class CustomEnchantBase implements Listener {
    /**
     * Read fresh on every event, so a new value from updateEnchant applies to all later events.
     */
    MVEnchant enchant;

    /**
     * Sets the enchant through updateEnchant, so both paths share the same assignment.
     */
    public CustomEnchantBase(MVEnchant enchant) {
        updateEnchant(enchant);
    }

    /**
     * Leaves enchant null; every handler then returns at once.
     */
    public CustomEnchantBase() {}

    /**
     * Replaces the enchant used by all handlers; passing null switches them all off.
     */
    public void updateEnchant(MVEnchant enchant) {
        this.enchant = enchant;
    }

    /**
     * Handles any damage to a living entity whose armor carries this enchant. When
     * Util.chanceOf(50) is true it does nothing. Otherwise it takes the highest level among the
     * worn pieces, capped at maxLevel, scales the damage and runs that level's self hit effects
     * and self sound.
     */
    @EventHandler
    public void enchantArmorDamage(EntityDamageEvent event) {
        if (enchant == null)
            return;

        if (event.isCancelled())
            return;

        if (!(event.getEntity() instanceof LivingEntity))
            return;

        LivingEntity entity = (LivingEntity) event.getEntity();

        if (!EnchantManager.entityHasCustomEnchantedArmor(entity, enchant.key))
            return;

        if (Util.chanceOf(50))
            return;

        // Collections.max picks the largest level found across the armor contents, and it throws
        // on an empty list. Example: pieces at levels 3 and 2 give 3, and with maxLevel 2 the cap
        // below lowers it to 2.
        int highestArmorLevel = Collections
                .max(EnchantManager.getCustomEnchantLevels(
                        Arrays.asList(entity
                                .getEquipment()
                                .getArmorContents()),
                        enchant.key));

        if (highestArmorLevel > enchant.maxLevel)
            highestArmorLevel = enchant.maxLevel;

        if (enchant.damageModifications != null) {
            // The damage left after reductions is multiplied by the level's ratio, and the
            // product becomes the new base damage. For example, 8.0 final damage with a 1.5
            // multiplier gives setDamage(12.0). A level with no entry keeps the final damage as
            // the base.
            double eventDamage = event.getFinalDamage();

            if (enchant.damageModifications.containsKey(highestArmorLevel))
                eventDamage *= enchant.damageModifications.get(highestArmorLevel);

            event.setDamage(eventDamage);
        }

        // Only a level with its own hitEffects entry does anything here. This handler has no
        // attacker, so it uses only self effects and the self sound.
        if (enchant.hitEffects != null) {
            if (enchant.hitEffects.containsKey(highestArmorLevel)) {
                EnchantHitEffect levelEffect = enchant.hitEffects.get(highestArmorLevel);
                if (levelEffect.selfHitEffects != null)
                    enchant.applySelfHitEffects(entity, highestArmorLevel);
                if (levelEffect.selfSound != null) {
                    MVSound selfSound = levelEffect.selfSound;
                    // When justSelfHearsSound is set but the wearer is not a player, the sound
                    // plays at the wearer's location for all nearby instead.
                    if (levelEffect.justSelfHearsSound && entity instanceof Player)
                        selfSound.playSoundForPlayer((Player) entity);
                    else
                        selfSound.playSound(entity.getLocation());
                }
            }
        }
    }

    /**
     * Handles hits on a living entity wearing this enchant when the attacker is living, or is an
     * arrow shot by a living entity. The attacker becomes the target of burn, explosion, target
     * hit effects and target sound, and the wearer gets the self effects. The same 50% gate and
     * level rule as enchantArmorDamage apply.
     */
    @EventHandler
    public void enchantArmorDamageByEntity(EntityDamageByEntityEvent event) {
        if (enchant == null)
            return;

        if (event.isCancelled())
            return;

        LivingEntity target;
        LivingEntity entity;

        if (!(event.getEntity() instanceof LivingEntity))
            return;

        entity = (LivingEntity) event.getEntity();

        // An arrow hit is traced back to its shooter, so the effects land on whoever fired it. An
        // arrow with a non-living shooter, or any other non-living damager, ends the handler.
        if (event.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getDamager();
            if (!(arrow.getShooter() instanceof LivingEntity))
                return;
            target = (LivingEntity) arrow.getShooter();
        } else if (event.getDamager() instanceof LivingEntity) {
            target = (LivingEntity) event.getDamager();
        } else
            return;

        if (!EnchantManager.entityHasCustomEnchantedArmor(entity, enchant.key))
            return;

        if (Util.chanceOf(50))
            return;

        int highestArmorLevel = Collections
                .max(EnchantManager.getCustomEnchantLevels(
                        Arrays.asList(entity
                                .getEquipment()
                                .getArmorContents()),
                        enchant.key));

        if (highestArmorLevel > enchant.maxLevel)
            highestArmorLevel = enchant.maxLevel;

        // The final damage, times the level's multiplier when one is set, becomes the new base
        // damage, as in enchantArmorDamage.
        if (enchant.damageModifications != null) {
            double eventDamage = event.getFinalDamage();

            if (enchant.damageModifications.containsKey(highestArmorLevel))
                eventDamage *= enchant.damageModifications.get(highestArmorLevel);

            event.setDamage(eventDamage);
        }

        if (enchant.hitEffects != null) {
            if (enchant.hitEffects.containsKey(highestArmorLevel)) {
                EnchantHitEffect levelEffect = enchant.hitEffects.get(highestArmorLevel);

                // burnTime is given to setFireTicks as a tick count; 0 or less leaves the attacker
                // unlit.
                if (levelEffect.burnTime > 0)
                    target.setFireTicks(levelEffect.burnTime);

                if (levelEffect.explosionInfo != null) {
                    ExplosionInfo expInf = levelEffect.explosionInfo;
                    // expInf.chance is a separate roll made after the 50% gate, and the explosion
                    // is centred on the attacker, not the wearer.
                    if (Util.chanceOf(expInf.chance))
                        target.getWorld()
                                .createExplosion(target.getLocation(), expInf.size, expInf.createsFire);
                }

                // applyTargetHitEffects receives the attacker first and the wearer second, with
                // the capped level.
                if (levelEffect.targetHitEffects != null)
                    enchant.applyTargetHitEffects(target, entity, highestArmorLevel);

                if (levelEffect.selfHitEffects != null)
                    enchant.applySelfHitEffects(entity, highestArmorLevel);

                if (levelEffect.selfSound != null) {
                    MVSound selfSound = levelEffect.selfSound;
                    if (levelEffect.justSelfHearsSound && entity instanceof Player)
                        selfSound.playSoundForPlayer((Player) entity);
                    else
                        selfSound.playSound(entity.getLocation());
                }

                if (levelEffect.targetSound != null) {
                    MVSound targetSound = levelEffect.targetSound;
                    // With justTargetHearsSound set, a target that is not a player hears nothing.
                    // The self sound above instead falls back to playing at the wearer's location.
                    if (levelEffect.justTargetHearsSound) {
                        if (target instanceof Player)
                            targetSound.playSoundForPlayer((Player) target);
                    } else
                        targetSound.playSound(target.getLocation());
                }
            }
        }
    }

    /**
     * Handles hits dealt by a player whose main-hand item carries this enchant. When
     * Util.chanceOf(20) is true it does nothing. Otherwise the item's level, capped at maxLevel,
     * picks the damage multiplier and hit effects, with the victim as target and the player as
     * self.
     */
    @EventHandler
    public void enchantWeaponDamage(EntityDamageByEntityEvent event) {
        if (enchant == null)
            return;

        if (!(event.getDamager() instanceof Player))
            return;

        if (event.isCancelled())
            return;

        Player player = (Player) event.getDamager();
        Entity target = event.getEntity();

        ItemStack item = player
                .getInventory()
                .getItemInMainHand();

        // Books are skipped, so an enchanted book in hand never acts as an enchanted weapon.
        if (item.getType().equals(Material.ENCHANTED_BOOK))
            return;
        if (item.getType().equals(Material.BOOK))
            return;

        if (!EnchantManager.itemHasCustomEnchantment(item, enchant.key))
            return;

        if (Util.chanceOf(20))
            return;

        int level = EnchantManager.getCustomEnchantLevel(item, enchant.key);

        if (level > enchant.maxLevel)
            level = enchant.maxLevel;

        if (enchant.damageModifications != null) {
            double eventDamage = event.getFinalDamage();

            if (enchant.damageModifications.containsKey(level))
                eventDamage *= enchant.damageModifications.get(level);

            event.setDamage(eventDamage);
        }

        if (enchant.hitEffects != null) {
            if (enchant.hitEffects.containsKey(level)) {
                EnchantHitEffect levelEffect = enchant.hitEffects.get(level);

                // The victim may be any entity: fire and explosions apply to all of them, while
                // targetHitEffects below require a LivingEntity.
                if (levelEffect.burnTime > 0)
                    target.setFireTicks(levelEffect.burnTime);

                if (levelEffect.explosionInfo != null) {
                    ExplosionInfo expInf = levelEffect.explosionInfo;
                    if (Util.chanceOf(expInf.chance))
                        target.getWorld()
                                .createExplosion(target.getLocation(), expInf.size, expInf.createsFire);
                }

                if (levelEffect.targetHitEffects != null && target instanceof LivingEntity)
                    enchant.applyTargetHitEffects((LivingEntity) target, player, level);

                if (levelEffect.selfHitEffects != null)
                    enchant.applySelfHitEffects(player, level);

                if (levelEffect.selfSound != null) {
                    MVSound selfSound = levelEffect.selfSound;
                    // The damager here is always a Player, so no type check is needed before
                    // playSoundForPlayer.
                    if (levelEffect.justSelfHearsSound)
                        selfSound.playSoundForPlayer(player);
                    else
                        selfSound.playSound(player.getLocation());
                }

                if (levelEffect.targetSound != null) {
                    MVSound targetSound = levelEffect.targetSound;
                    if (levelEffect.justTargetHearsSound) {
                        if (target instanceof Player)
                            targetSound.playSoundForPlayer((Player) target);
                    } else
                        targetSound.playSound(target.getLocation());
                }
            }
        }
    }

    /**
     * Moves equip effects when a player changes hotbar slot, for WEAPON and TOOL enchants only.
     * Both slots' levels are read first, each capped at maxLevel, and an empty slot that getItem
     * returns as null counts as level 0.
     */
    @EventHandler
    public void enchantHold(PlayerItemHeldEvent event) {
        if (enchant == null)
            return;

        if (event.isCancelled())
            return;

        if (enchant.equipEffects == null)
            return;

        if (!enchant.target.equals(EnchantmentTarget.WEAPON)
                && !enchant.target.equals(EnchantmentTarget.TOOL))
            return;

        Player player = event.getPlayer();

        ItemStack lastItem = player
                .getInventory()
                .getItem(event.getPreviousSlot());

        ItemStack newItem = player
                .getInventory()
                .getItem(event.getNewSlot());

        int lastItemLevel = lastItem != null ? EnchantManager.getCustomEnchantLevel(lastItem, enchant.key) : 0;
        if (lastItemLevel > enchant.maxLevel)
            lastItemLevel = enchant.maxLevel;

        int newItemLevel = newItem != null ? EnchantManager.getCustomEnchantLevel(newItem, enchant.key) : 0;
        if (newItemLevel > enchant.maxLevel)
            newItemLevel = enchant.maxLevel;

        // The old item's effects are removed before the new item's are applied, so switching
        // between two enchanted items leaves the new item's level active. A book in the old slot
        // is passed over, and a book in the new slot ends the handler.
        if (lastItem != null && !lastItem.getType().equals(Material.AIR)
                && !lastItem.getType().equals(Material.BOOK)
                && !lastItem.getType().equals(Material.ENCHANTED_BOOK)) {
            if (EnchantManager.itemHasCustomEnchantment(lastItem, enchant.key))
                enchant.removeEquipEffects(player, lastItemLevel);
        }

        // Air in the new slot leaves everything as the removal step above left it.
        if (newItem != null && !newItem.getType().equals(Material.AIR)) {
            if (newItem.getType().equals(Material.BOOK))
                return;
            if (newItem.getType().equals(Material.ENCHANTED_BOOK))
                return;

            // Switching to an item without this enchant also calls removeEquipEffects, with the
            // level read from that item.
            if (EnchantManager.itemHasCustomEnchantment(newItem, enchant.key))
                enchant.applyEquipEffects(player, newItemLevel);
            else
                enchant.removeEquipEffects(player, newItemLevel);
        }
    }

    /**
     * Re-syncs the held item's equip effects when an inventory closes, using the hand's state
     * after the change.
     */
    @EventHandler
    public void inventoryClose(InventoryCloseEvent event) {
        if (enchant == null)
            return;

        if (enchant.equipEffects == null)
            return;

        // Opening or closing an inventory can change the main-hand item without a hotbar event, so
        // equip effects are synced again here from whatever is now held. As in enchantHold, only
        // weapon and tool enchants follow the hand.
        if (!enchant.target.equals(EnchantmentTarget.WEAPON)
                && !enchant.target.equals(EnchantmentTarget.TOOL))
            return;

        Player player = (Player) event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        // With an empty hand, the effects of every level are removed.
        if (itemInHand.getType().equals(Material.AIR)) {
            // Levels run from 1 to maxLevel inclusive, so with maxLevel 3, removeEquipEffects is
            // called for 1, 2 and 3, whichever was active.
            for (int i = 1; i <= enchant.maxLevel; i++) {
                enchant.removeEquipEffects(player, i);
            }
        } else {
            int itemLevel = EnchantManager.getCustomEnchantLevel(itemInHand, enchant.key);
            if (itemLevel > enchant.maxLevel)
                itemLevel = enchant.maxLevel;
            // A held item without this enchant changes nothing here, so earlier effects stay until
            // another handler removes them.
            if (EnchantManager.itemHasCustomEnchantment(itemInHand, enchant.key))
                enchant.applyEquipEffects(player, itemLevel);
        }
    }

    /**
     * Runs the same sync as inventoryClose when an inventory opens, so effects match the hand on
     * both sides of the inventory session.
     */
    @EventHandler
    public void inventoryOpen(InventoryOpenEvent event) {
        if (enchant == null)
            return;

        if (enchant.equipEffects == null)
            return;

        if (!enchant.target.equals(EnchantmentTarget.WEAPON)
                && !enchant.target.equals(EnchantmentTarget.TOOL))
            return;

        Player player = (Player) event.getPlayer();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        if (itemInHand.getType().equals(Material.AIR)) {
            for (int i = 1; i <= enchant.maxLevel; i++) {
                enchant.removeEquipEffects(player, i);
            }
        } else {
            int itemLevel = EnchantManager.getCustomEnchantLevel(itemInHand, enchant.key);
            if (itemLevel > enchant.maxLevel)
                itemLevel = enchant.maxLevel;
            if (EnchantManager.itemHasCustomEnchantment(itemInHand, enchant.key))
                enchant.applyEquipEffects(player, itemLevel);
        }
    }

    /**
     * Swaps equip effects when a player's armor changes through ArmorEquipEvent, for ARMOR
     * enchants only. The old piece's effects are removed before the new piece's are applied, each
     * at its own level capped at maxLevel, with a null piece counted as level 0.
     */
    @EventHandler
    public void armorEquip(ArmorEquipEvent event) {
        if (enchant == null)
            return;

        if (event.isCancelled())
            return;

        if (enchant.equipEffects == null)
            return;

        if (!enchant.target.equals(EnchantmentTarget.ARMOR))
            return;

        Player player = event.getPlayer();

        ItemStack lastItem = event.getOldArmorPiece();

        ItemStack newItem = event.getNewArmorPiece();

        int lastItemLevel = lastItem != null ? EnchantManager.getCustomEnchantLevel(lastItem, enchant.key) : 0;
        if (lastItemLevel > enchant.maxLevel)
            lastItemLevel = enchant.maxLevel;

        int newItemLevel = newItem != null ? EnchantManager.getCustomEnchantLevel(newItem, enchant.key) : 0;
        if (newItemLevel > enchant.maxLevel)
            newItemLevel = enchant.maxLevel;

        // Unlike enchantHold, a book as the old piece ends the whole handler, so the new piece is
        // not checked either.
        if (lastItem != null && !lastItem.getType().equals(Material.AIR)) {
            if (lastItem.getType().equals(Material.BOOK))
                return;
            if (lastItem.getType().equals(Material.ENCHANTED_BOOK))
                return;

            if (EnchantManager.itemHasCustomEnchantment(lastItem, enchant.key))
                enchant.removeEquipEffects(player, lastItemLevel);
        }

        if (newItem != null && !newItem.getType().equals(Material.AIR)) {
            if (newItem.getType().equals(Material.BOOK))
                return;
            if (newItem.getType().equals(Material.ENCHANTED_BOOK))
                return;

            if (EnchantManager.itemHasCustomEnchantment(newItem, enchant.key))
                enchant.applyEquipEffects(player, newItemLevel);
            else
                enchant.removeEquipEffects(player, newItemLevel);
        }
    }

    /**
     * Removes equip effects at the dropped item's capped level whenever a player drops an item
     * carrying this enchant. Unlike the hold and armor handlers, it does not check the enchant's
     * target, and it does not check whether the item was held.
     */
    @EventHandler
    public void enchantDrop(PlayerDropItemEvent event) {
        if (enchant == null)
            return;

        if (enchant.equipEffects == null)
            return;

        if (event.isCancelled())
            return;

        Player player = event.getPlayer();
        ItemStack item = event.getItemDrop().getItemStack();

        if (item.getType().equals(Material.ENCHANTED_BOOK))
            return;
        if (item.getType().equals(Material.BOOK))
            return;

        int level = EnchantManager.getCustomEnchantLevel(item, enchant.key);
        if (level > enchant.maxLevel)
            level = enchant.maxLevel;

        if (!EnchantManager.itemHasCustomEnchantment(item, enchant.key))
            return;
        enchant.removeEquipEffects(player, level);
    }

    /**
     * Gives equip effects when any living entity picks up an item with this enchant. Non-players
     * get them at once at the item's capped level. For players the check waits 5 ticks so the
     * pickup has reached the inventory.
     */
    @EventHandler
    public void enchantPickup(EntityPickupItemEvent event) {
        if (enchant == null)
            return;

        if (enchant.equipEffects == null)
            return;

        if (event.isCancelled())
            return;

        ItemStack item = event.getItem().getItemStack();

        if (item.getType().equals(Material.ENCHANTED_BOOK))
            return;
        if (item.getType().equals(Material.BOOK))
            return;

        LivingEntity entity = event.getEntity();

        if (!EnchantManager.itemHasCustomEnchantment(item, enchant.key))
            return;

        int level = EnchantManager.getCustomEnchantLevel(item, enchant.key);
        if (level > enchant.maxLevel)
            level = enchant.maxLevel;

        if (entity instanceof Player) {
            // Copied into a final local because the anonymous runnable can only capture
            // effectively final variables.
            int finalLevel = level;
            new BukkitRunnable() {
                @Override
                public void run() {
                    Player player = (Player) entity;

                    // ItemStack.equals also compares amount, so the effects apply only when the
                    // main hand holds a stack equal to the one picked up, not one it merged into.
                    if (player.getInventory().getItemInMainHand().equals(item))
                        enchant.applyEquipEffects(player, finalLevel);
                }
            }.runTaskLater(Util.getMain(), 5);
        } else {
            enchant.applyEquipEffects(entity, level);
        }
    }

    /**
     * Runs each block-breaking feature the enchant defines, in order: break particle, tree
     * felling, area mining, auto-smelt and vein mining. Tree felling and area mining need a TOOL
     * target and a player who is not sneaking. Auto-smelt and vein mining need a TOOL target. The
     * auto-smelt section returns from the method when no entry matches the block, which also skips
     * vein mining.
     */
    @EventHandler
    public void enchantBlockBreak(BlockBreakEvent event) {
        if (enchant == null)
            return;

        ItemStack item = event.getPlayer()
                .getInventory()
                .getItemInMainHand();

        Player player = event.getPlayer();
        Block block = event.getBlock();

        if (item.getType().equals(Material.AIR))
            return;
        if (item.getType().equals(Material.ENCHANTED_BOOK))
            return;
        if (item.getType().equals(Material.BOOK))
            return;

        if (event.isCancelled())
            return;

        if (!EnchantManager.itemHasCustomEnchantment(item, enchant.key))
            return;

        int level = EnchantManager.getCustomEnchantLevel(item, enchant.key);
        if (level > enchant.maxLevel)
            level = enchant.maxLevel;

        if (enchant.breakParticle != null)
            enchant
                    .breakParticle
                    .spawnParticle(event
                            .getBlock()
                            .getLocation());

        if (enchant.treeCapInfo != null
                && enchant.target.equals(EnchantmentTarget.TOOL)
                && !player.isSneaking()) {
            // The level's list names the block types that start a fell; breakTree then goes on
            // only through blocks whose type name contains LOG.
            List<Material> treeCapLevelMats = enchant.treeCapInfo.get(level);
            if (treeCapLevelMats.contains(block.getType()))
                breakTree(block, player, item);
        }

        if (enchant.areaMineEffects != null
                && enchant.target.equals(EnchantmentTarget.TOOL)
                && !player.isSneaking()) {
            EnchantAreaMineInfo mineInf = enchant.areaMineEffects.get(level);

            float pitch = player.getEyeLocation().getPitch();
            BlockFace facing = player.getFacing();

            // When size is above 2, the half-width is size - 2; otherwise size is used as it
            // stands. Example: size 5 gives 3, so each loop runs from -3 to 3, a 7-wide square.
            // indent above 1 becomes indent - 1, otherwise 0, and sets the depth: indent 3 gives
            // layers -2 to 2.
            int finalSize = mineInf.size > 2 ? mineInf.size - 2 : mineInf.size;
            int indent = mineInf.indent > 1 ? mineInf.indent - 1 : 0;
            // Each branch below uses only two of x, y and z, so each block is reached once for
            // every value of the unused one. After the first break it has no drops and is passed
            // over.
            for (int i = -indent; i <= indent; i++)
                for (int x = -finalSize; x <= finalSize; x++)
                    for (int y = -finalSize; y <= finalSize; y++)
                        for (int z = -finalSize; z <= finalSize; z++) {
                            Block lBlock = null;
                            // A pitch from -50 to 50 counts as looking sideways. Facing west or
                            // east makes i the x offset, and north or south makes it the z offset.
                            // A steeper pitch, up or down, makes i the y offset, so the area lies
                            // flat.
                            if (pitch >= -50 && pitch <= 50) {
                                if (facing.equals(BlockFace.WEST) || facing.equals(BlockFace.EAST))
                                    lBlock = block.getRelative(i, y, z);
                                else if (facing.equals(BlockFace.NORTH) || facing.equals(BlockFace.SOUTH))
                                    lBlock = block.getRelative(x, y, i);
                            } else
                                lBlock = block.getRelative(x, i, z);

                            // Bedrock, end and nether portals, portal frames, water and lava are
                            // never broken by the area.
                            if (lBlock.getType() == Material.BEDROCK)
                                continue;
                            if (lBlock.getType() == Material.END_PORTAL)
                                continue;
                            if (lBlock.getType() == Material.NETHER_PORTAL)
                                continue;
                            if (lBlock.getType() == Material.END_PORTAL_FRAME)
                                continue;
                            if (lBlock.getType() == Material.WATER)
                                continue;
                            if (lBlock.getType() == Material.LAVA)
                                continue;

                            // Blocks with no drops for this tool are skipped. Pickaxes also need
                            // Util.isPreferredTool and shovels need Block.isPreferredTool, while
                            // any other tool breaks every block that has drops.
                            if (!lBlock.getDrops(item).isEmpty()) {
                                boolean canBreak = true;
                                if (item.getType().toString().contains("PICKAXE")) {
                                    if (!Util.isPreferredTool(lBlock, item))
                                        canBreak = false;
                                } else if (item.getType().toString().contains("SHOVEL"))
                                    if (!lBlock.isPreferredTool(item))
                                        canBreak = false;

                                if (canBreak) {
                                    lBlock.breakNaturally(item);
                                    // Each extra block broken by the area costs the tool 2 through
                                    // Util.damageTool.
                                    Util.damageTool(player, item, 2);
                                    if (enchant.breakParticle != null)
                                        enchant
                                                .breakParticle
                                                .spawnParticle(lBlock
                                                        .getLocation());
                                }
                            }
                        }
        }

        if (enchant.autoSmeltInfo != null && enchant.target.equals(EnchantmentTarget.TOOL)) {
            // findAny takes a match from this level's entries whose from equals the broken block's
            // type.
            EnchantAutoSmeltInfo inf = enchant.autoSmeltInfo.get(level)
                    .stream()
                    .filter(info -> info.from.equals(block.getType()))
                    .findAny()
                    .orElse(null);

            if (inf == null) return;

            // The smelted drop starts at 1. Where the entry allows fortune and Util.chanceOf(40)
            // passes, the tool's fortune amount is added.
            ItemStack droppedItem = new ItemStack(inf.to);
            if (inf.allowFortune && Util.chanceOf(40))
                droppedItem.setAmount(
                        droppedItem.getAmount() +
                                Util.fortuneAmount(item));
            // setDropItems(false) removes the block's normal drops, so only the smelted item
            // falls; the event's own experience is not touched.
            event.setDropItems(false);
            player.getWorld()
                    .dropItemNaturally(block.getLocation(), droppedItem);

            // expDrop spawns a separate orb in addition to whatever experience the event drops.
            if (inf.expDrop > 0) {
                ExperienceOrb orb = (ExperienceOrb) block.getWorld()
                        .spawnEntity(block.getLocation(),
                                EntityType.EXPERIENCE_ORB);
                orb.setExperience(inf.expDrop);
            }
        }

        if (enchant.veinMineInfo != null && enchant.target.equals(EnchantmentTarget.TOOL)) {
            List<EnchantVeinMineInfo> inf = new ArrayList<>(enchant.veinMineInfo.get(level));

            if (inf.stream().noneMatch(t -> t.material.equals(block.getType())))
                return;

            // findFirst keeps the first entry for this material, so with duplicate entries only
            // that entry's radius, tool damage and cap count.
            EnchantVeinMineInfo blockInfo = inf
                    .stream()
                    .filter(t -> t.material.equals(block.getType()))
                    .findFirst()
                    .orElse(null);

            if (blockInfo == null)
                return;

            // Of the blocks Util.getNearbyBlocks returns within blockInfo.radius, only those of
            // the same material as the entry are kept.
            List<Block> blocksInRadius = Util.getNearbyBlocks(block.getLocation(), blockInfo.radius);

            blocksInRadius = blocksInRadius
                    .stream()
                    .filter(nearbyBlock -> nearbyBlock.getType().equals(blockInfo.material))
                    .collect(Collectors.toList());

            // exp starts at the event's own value, and each broken vein block adds that same value
            // again. Example: an event worth 3 with 4 blocks broken gives 3 + 4 × 3 = 15.
            int exp = event.getExpToDrop();

            // Only blocks that the tool is preferred for are broken, each costing
            // damageToToolPerBlock of durability.
            for (Block bl : blocksInRadius)
                if (bl.isPreferredTool(item)) {
                    bl.breakNaturally(item);
                    Util.damageTool(player, item, blockInfo.damageToToolPerBlock);
                    if (event.getExpToDrop() > 0)
                        exp += event.getExpToDrop();
                    if (enchant.breakParticle != null)
                        enchant
                                .breakParticle
                                .spawnParticle(bl
                                        .getLocation());
                }

            // The orb already holds the broken block's own experience, so the event's own drop is
            // set to 0.
            if (exp > 0) {
                // An expCap of 0 or less means no cap; an expCap of 10 turns the 15 above into 10.
                if (exp > blockInfo.expCap && blockInfo.expCap > 0)
                    exp = blockInfo.expCap;
                ExperienceOrb orb = (ExperienceOrb) block.getWorld()
                        .spawnEntity(block.getLocation(), EntityType.EXPERIENCE_ORB);
                orb.setExperience(exp);
            }
            event.setExpToDrop(0);
        }
    }

    /**
     * Can add this enchant to an item at the enchanting table. Util.chanceOf(60) must pass, then
     * the enchant's own enchantmentChance must pass and be above 0.
     */
    @EventHandler
    public void onEnchanted(EnchantItemEvent event) {
        if (enchant == null)
            return;

        if (Util.chanceOf(60)) {
            // canAdd becomes true when the item lacks this enchant or the enchantment can go on
            // it. It is then forced false when the item type is not in canBeAppliedOn or when any
            // enchantment already being added conflicts. The later checks win because they come
            // last.
            boolean canAdd = false;

            ItemStack item = event.getItem();
            if (Util.chanceOf(enchant.enchantmentChance) && enchant.enchantmentChance > 0) {
                if (!EnchantManager.itemHasCustomEnchantment(event.getItem(), enchant.key))
                    canAdd = true;
                if (enchant.getEnchantment().canEnchantItem(event.getItem()))
                    canAdd = true;
                if (!enchant.canBeAppliedOn.contains(event.getItem().getType()))
                    canAdd = false;
                for (Enchantment enchantment : event.getEnchantsToAdd().keySet())
                    if (enchant.getEnchantment().conflictsWith(enchantment))
                        canAdd = false;

                if (canAdd) {
                    // nextInt(maxLevel + 1) gives 0 to maxLevel, and 0 is raised to 1. With
                    // maxLevel 3, level 1 comes from both 0 and 1, so it is twice as likely as 2
                    // or 3.
                    int level = Util.rand.nextInt(enchant.maxLevel + 1);
                    if (level == 0)
                        level = 1;

                    if (level > enchant.maxLevel)
                        level = enchant.maxLevel;

                    // A plain book turns into an enchanted book only after the table finishes. So
                    // 5 ticks later the stored enchant and lore are added to whatever sits in
                    // table slot 0, if it has EnchantmentStorageMeta.
                    if (item.getType().equals(Material.BOOK)) {
                        int finalLevel = level;
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                ItemStack enchantedBook = event
                                        .getInventory()
                                        .getItem(0);
                                if (enchantedBook != null && enchantedBook
                                        .getItemMeta() != null &&
                                        enchantedBook.getItemMeta() instanceof EnchantmentStorageMeta) {
                                    EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantedBook
                                            .getItemMeta();
                                    meta.addStoredEnchant(enchant.getEnchantment(), finalLevel, true);
                                    enchantedBook.setItemMeta(meta);
                                    EnchantManager.addEnchantToItemLore(enchantedBook, enchant);
                                }
                            }
                        }.runTaskLater(Util.getMain(), 5);
                    } else {
                        // Other items get the enchantment through the event's map, so the table
                        // applies it with the vanilla ones; the lore line follows 5 ticks later.
                        event
                                .getEnchantsToAdd()
                                .put(enchant.getEnchantment(), level);

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                EnchantManager.addEnchantToItemLore(item, enchant);
                            }
                        }.runTaskLater(Util.getMain(), 5);
                    }
                }
            }
        }
    }

    /**
     * Builds the anvil result when the right-hand input carries this enchant and the left input
     * can take it. The two levels add up, capped at maxLevel; a left item already at maxLevel gets
     * no result at all. Example: levels 2 and 2 with maxLevel 3 give 3.
     */
    @EventHandler
    public void anvilCombine(PrepareAnvilEvent event) {
        if (enchant == null)
            return;

        ItemStack slot1 = event.getInventory().getItem(0);
        ItemStack slot2 = event.getInventory().getItem(1);
        ItemStack slot3 = event.getResult();

        if (slot1 == null) return;
        if (slot1.getType().equals(Material.AIR)) return;
        if (slot2 == null) return;
        if (slot2.getType().equals(Material.AIR)) return;

        if (EnchantManager.itemHasCustomEnchantment(slot2, enchant.key)) {
            if (!EnchantManager.enchantCanBeAppliedOn(slot1, enchant, true)) return;

            // Uses the anvil's own result when there is one, otherwise a clone of the left item,
            // so the left input is not changed.
            ItemStack resultItem = slot3 == null || slot3.getType().equals(Material.AIR) ? slot1.clone() : slot3;

            int slot1level = EnchantManager.getCustomEnchantLevel(slot1, enchant.key, false);
            if (slot1level >= enchant.maxLevel) {
                event.setResult(null);
                return;
            }
            int slot2level = EnchantManager.getCustomEnchantLevel(slot2, enchant.key, false);
            int finalLevel = slot1level + slot2level;
            if (finalLevel > this.enchant.maxLevel)
                finalLevel = this.enchant.maxLevel;

            ItemMeta meta = resultItem.getItemMeta();
            // Durability is reset to full only when both inputs share a type; the rename text is
            // copied onto the result every time.
            if (slot1.getType().equals(slot2.getType())
                    && resultItem.getItemMeta() instanceof Damageable)
                ((Damageable) meta).setDamage(0);
            meta.setDisplayName(event.getInventory().getRenameText());
            resultItem.setItemMeta(meta);

            // A book keeps its enchantments as stored ones, so they are read from
            // EnchantmentStorageMeta; other items use getEnchantments.
            Map<Enchantment, Integer> enchants = slot2.getType().equals(Material.ENCHANTED_BOOK)
                    ? ((EnchantmentStorageMeta) slot2.getItemMeta()).getStoredEnchants()
                    : slot2.getEnchantments();

            // Each other enchantment on the right input that fits the result is added at the right
            // input's level. This enchant itself is set by enchantItem below.
            for (Enchantment enchantment : enchants.keySet())
                if (!enchantment.equals(enchant.getEnchantment()) && enchantment.canEnchantItem(resultItem))
                    resultItem.addEnchantment(enchantment, enchants.get(enchantment));

            EnchantManager.enchantItem(resultItem, enchant, finalLevel);

            // A result equal to the left input means nothing was gained, so the result is left
            // alone and no cost is added. Otherwise the repair cost rises by the combined level: a
            // cost of 2 with level 3 becomes 5.
            if (slot1.equals(resultItem)) return;
            event.setResult(resultItem);
            event
                    .getInventory()
                    .setRepairCost(event.getInventory().getRepairCost() + finalLevel);
        }
    }

    /**
     * Fells connected logs by recursion. A block whose type name contains LOG is broken with the
     * tool, then the same call runs on its neighbour across every BlockFace, including diagonals
     * and SELF. Recursion stops at blocks that are not logs, including the one just broken.
     */
    public void breakTree(Block tree, Player player, ItemStack tool) {
        if (!tree.getType().toString().contains("LOG"))
            return;
        tree.breakNaturally(tool);

        // Tool damage of 2 and a particle happen for every face of every broken log, before
        // checking whether a log lies there.
        for (BlockFace face : BlockFace.values()) {
            Util.damageTool(player, tool, 2);
            if (enchant.breakParticle != null)
                enchant
                        .breakParticle
                        .spawnParticle(tree
                                .getRelative(face)
                                .getLocation());
            breakTree(tree.getRelative(face), player, tool);
        }
    }
}
