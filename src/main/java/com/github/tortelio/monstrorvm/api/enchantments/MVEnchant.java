package com.github.tortelio.monstrorvm.api.enchantments;

import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.misc.MVParticle;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.listeners.bases.CustomEnchantBase;
import com.github.tortelio.monstrorvm.util.pluginutils.Message;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * An enchantment class, used instead of the normal Enchantment class in order to register it
 */
@SuppressWarnings("unused")
public class MVEnchant {

    /**
     * The plugin that registered this enchant. Nothing in this class sets it.
     */
    public Plugin registeredBy;
    public Enchantment enchantment;

    public String key;
    public String name;
    public int maxLevel;
    public boolean isTreasure;
    public Enchantment curse;
    public List<Enchantment> conflictsWith;
    public List<Material> canBeAppliedOn;
    public EnchantmentTarget target;
    public MVParticle breakParticle;
    /**
     * Percent chance set by canAddToItemOnEnchant. It stays 0 until that method is called.
     */
    public int enchantmentChance;

    public MVItem enchantedBookItem;

    /**
     * Each per-level map below is created by its builder method on first use and stays null until
     * then, so readers must null-check it. Lookups use the exact level as the key, so an entry for
     * level 2 does not apply at level 3.
     */
    public Map<Integer, EnchantHitEffect> hitEffects;
    public Map<Integer, List<MVPotionEffect>> equipEffects;
    public Map<Integer, Double> damageModifications;
    public Map<Integer, EnchantAreaMineInfo> areaMineEffects;
    public Map<Integer, List<EnchantVeinMineInfo>> veinMineInfo;
    public Map<Integer, List<EnchantAutoSmeltInfo>> autoSmeltInfo;
    public Map<Integer, List<Material>> treeCapInfo;

    public CustomEnchantBase eventListener;

    /**
     * Create an MVEnchant
     *
     * @param key      The key of the enchantment
     * @param name     The name of the enchantment
     * @param maxLevel The max level of the enchantment
     * @param target   The target of the enchantment
     */
    public MVEnchant(String key, String name, int maxLevel, EnchantmentTarget target) {
        this.key = key;
        this.name = name;
        this.maxLevel = maxLevel;
        this.target = target;
    }

    /**
     * Adds an item that can be enchanted with this
     *
     * @param mat The Material you want this to be applicable on
     * @return The current MVEnchant
     */
    public MVEnchant withApplicableItem(Material mat) {
        // The list is created on first use. Repeated calls append, so the same Material can appear
        // more than once.
        if (canBeAppliedOn == null) canBeAppliedOn = new ArrayList<>();
        canBeAppliedOn.add(mat);
        return this;
    }

    /**
     * Adds a list of items that can be enchanted with this
     *
     * @param mats The list of Materials you want this to be applicable on
     * @return The current MVEnchant
     */
    public MVEnchant withApplicableItems(List<Material> mats) {
        if (canBeAppliedOn == null) canBeAppliedOn = new ArrayList<>();
        canBeAppliedOn.addAll(mats);
        return this;
    }

    /**
     * Adds items that can be enchanted with this with a keyword
     *
     * @param type The keyword you want the Materials to be based on
     * @return The current MVEnchant
     */
    public MVEnchant withApplicableItemTypes(String type) {
        if (canBeAppliedOn == null) canBeAppliedOn = new ArrayList<>();
        // Appends whatever Util.getTypesOf returns for the keyword. An empty result still leaves
        // the list created.
        canBeAppliedOn.addAll(Util.getTypesOf(type));
        return this;
    }

    /**
     * Allow this enchantment to be added to items when obtained
     *
     * @param chance The percent chance this will be added to the item in question
     * @return The current MVEnchant
     */
    public MVEnchant canAddToItemOnEnchant(int chance) {
        this.enchantmentChance = chance;
        return this;
    }

    /**
     * Modify the damage of an item with this Enchantment on it
     *
     * @param level            The level that the enchantment is on the item in question
     * @param damageMultiplier The ratio multiplier (1 is unchanged) to multiply the damage
     * @return The current MVEnchant
     */
    public MVEnchant withDamageModification(int level, double damageMultiplier) {
        if (damageModifications == null) damageModifications = new HashMap<>();
        // A later call for the same level replaces the earlier multiplier. For example, 1.5 turns
        // 8 damage into 12.
        damageModifications.put(level, damageMultiplier);
        return this;
    }

    /**
     * State that this enchantment conflicts with another for item application
     *
     * @param enchantment The enchantment that conflicts with this
     * @return The current MVEnchant
     */
    public MVEnchant conflictsWith(Enchantment enchantment) {
        if (conflictsWith == null) conflictsWith = new ArrayList<>();
        this.conflictsWith.add(enchantment);
        return this;
    }

    /**
     * State that this enchantment conflicts with another for item application
     *
     * @param enchantments The enchantments that conflict with this
     * @return The current MVEnchant
     */
    public MVEnchant conflictsWith(List<Enchantment> enchantments) {
        if (conflictsWith == null) conflictsWith = new ArrayList<>();
        this.conflictsWith.addAll(enchantments);
        return this;
    }

    /**
     * Add a hit effect to a melee weapon with this enchant on it
     *
     * @param level The level of the enchant the weapon must have to have these hit effects applied
     * @param hitEffect The hit effects applied to the target and the holder at that level
     * @return The current MVEnchant
     */
    public MVEnchant withHitEffect(int level, EnchantHitEffect hitEffect) {
        if (hitEffects == null) hitEffects = new HashMap<>();
        // Only one EnchantHitEffect is kept per level. A second call for that level replaces it
        // rather than merging the effect lists.
        hitEffects.put(level, hitEffect);
        return this;
    }

    /**
     * Adds equip effects for a specific level
     *
     * @param level      The level of the enchantment to give the effects out
     * @param mvPotionEffect The list of effects to add to the entity when the item is equipped
     * @return The current MVEnchant
     */
    public MVEnchant withEquipEffect(int level, List<MVPotionEffect> mvPotionEffect) {
        if (equipEffects == null) equipEffects = new HashMap<>();
        // Replaces any effect list already stored for this level.
        equipEffects.put(level, mvPotionEffect);
        return this;
    }

    /**
     * Sets whether this enchantment counts as a treasure enchantment
     *
     * @param isTreasure Whether this counts as a treasure enchantment
     * @return The current MVEnchant
     */
    public MVEnchant setIsTreasure(boolean isTreasure) {
        this.isTreasure = isTreasure;
        return this;
    }

    /**
     * Sets the curse type of this enchantment
     *
     * @param curse The curse of the enchantment (Only works with Enchantment.BINDING_CURSE or Enchantment.VANISHING_CURSE)
     * @return The current MVEnchant
     */
    public MVEnchant setCurse(Enchantment curse) {
        // Any enchantment other than the two curses is ignored without error and keeps the current
        // curse. A null argument throws NullPointerException here.
        if (!curse.equals(Enchantment.BINDING_CURSE) && !curse.equals(Enchantment.VANISHING_CURSE)) return this;
        this.curse = curse;
        return this;
    }

    /**
     * Sets the treecap blocks information
     *
     * @param level    The level of the enchantment to apply this info to the item
     * @param treeCapInfo The information on how this enchantment should treecap
     * @return The current MVEnchant
     */
    public MVEnchant withTreecap(int level, List<Material> treeCapInfo) {
        if (this.treeCapInfo == null) this.treeCapInfo = new HashMap<>();
        // Replaces any block list already stored for this level.
        this.treeCapInfo.put(level, treeCapInfo);
        return this;
    }

    /**
     * Sets the particle spawned on blocks broken with this enchantment
     *
     * @param blockBreakParticle The particle that you should see once you break a block with this enchantment held
     * @return The current MVEnchant
     */
    public MVEnchant withBlockBreakParticle(MVParticle blockBreakParticle) {
        this.breakParticle = blockBreakParticle;
        return this;
    }

    /**
     * Sets the area mining info for this enchantment
     *
     * @param level    The level of the enchantment to add the area mine info to the item
     * @param areaMineInfo The information on how this enchantment should areamine blocks
     * @return The current MVEnchant
     */
    public MVEnchant withAreaMineEffect(int level, EnchantAreaMineInfo areaMineInfo) {
        if (this.areaMineEffects == null) areaMineEffects = new HashMap<>();
        this.areaMineEffects.put(level, areaMineInfo);
        return this;
    }

    /**
     * Sets the vein mining info for this enchantment
     *
     * @param level    The level of the enchantment to apply this info to the item
     * @param veinMineInfo The information on how this enchantment should veinmine blocks
     * @return The current MVEnchant
     */
    public MVEnchant withVeinMineInfo(int level, List<EnchantVeinMineInfo> veinMineInfo) {
        if (this.veinMineInfo == null) this.veinMineInfo = new HashMap<>();
        this.veinMineInfo.put(level, veinMineInfo);
        return this;
    }

    /**
     * Sets the auto-smelting info for this enchantment
     *
     * @param level    The level of the enchantment to apply this info to the item
     * @param autoSmeltInfo The information on how this enchantment should automatically smelt blocks
     * @return The current MVEnchant
     */
    public MVEnchant withAutoSmeltInfo(int level, List<EnchantAutoSmeltInfo> autoSmeltInfo) {
        if (this.autoSmeltInfo == null) this.autoSmeltInfo = new HashMap<>();
        this.autoSmeltInfo.put(level, autoSmeltInfo);
        return this;
    }

    /**
     * @return The enchantment this represents
     */
    public Enchantment getEnchantment() {
        return this.enchantment;
    }

    /**
     * Applies the equip effects to the entity
     *
     * @param holder The entity that needs the effect
     * @param level      The level of the enchantment to apply
     */
    public void applyEquipEffects(LivingEntity holder, int level) {
        if (equipEffects == null) return;
        // Only the exact level is looked up, so a level with no entry applies nothing.
        if (!equipEffects.containsKey(level)) return;
        List<MVPotionEffect> levelEffects = equipEffects.get(level);

        for (MVPotionEffect e : levelEffects) {
            holder.addPotionEffect(e.getPotionEffect());
        }
    }

    /**
     * Removes the equip effects from the entity
     *
     * @param holder The entity that has the effect
     * @param level      The level of the enchantment to remove
     */
    public void removeEquipEffects(LivingEntity holder, int level) {
        if (equipEffects == null) return;
        if (!equipEffects.containsKey(level)) return;
        List<MVPotionEffect> levelEffects = equipEffects.get(level);

        for (MVPotionEffect e : levelEffects) {
            // Removal is by effect type only, so an effect of the same type that came from
            // elsewhere is removed as well.
            holder.removePotionEffect(e.getPotionEffect().getType());
        }
    }

    /**
     * Applies the hit effects to the target
     *
     * @param target The entity that needs the effect
     * @param holder The entity that's holding the item
     * @param level  The level of the enchantment
     */
    public void applyTargetHitEffects(LivingEntity target, @Nullable LivingEntity holder, int level) {
        if (hitEffects == null) return;
        if (!hitEffects.containsKey(level)) return;
        List<MVPotionEffect> levelEffects = hitEffects.get(level).targetHitEffects;

        // Each effect is gated by its own Util.chanceOf roll, so one hit can apply several
        // effects, one, or none.
        for (MVPotionEffect entry : levelEffects) {
            if (Util.chanceOf(entry.chance)) {
                target.addPotionEffect(entry.getPotionEffect(), false);
                // holder may be null. It is only read for the debug log, so the target still
                // receives its effects.
                if (Util.getMain().config.DEBUG && holder != null)
                    Message.ENCHANT_INFLICTED_HELD_BY_DEBUG.log(name, holder.getName(), target.getType(), entry.getPotionEffect().toString());
            }
        }
    }

    /**
     * Applies the hit effects to the holder
     *
     * @param holder The entity that needs the effect and holding the item
     * @param level  The level of the enchantment
     */
    public void applySelfHitEffects(LivingEntity holder, int level) {
        if (hitEffects == null) return;
        if (!hitEffects.containsKey(level)) return;
        // Effects are applied to the holder with the same per-effect chance roll as target
        // effects.
        List<MVPotionEffect> levelEffects = hitEffects.get(level).selfHitEffects;

        for (MVPotionEffect entry : levelEffects) {
            if (Util.chanceOf(entry.chance)) {
                holder.addPotionEffect(entry.getPotionEffect(), false);
                if (Util.getMain().config.DEBUG)
                    Message.ENCHANT_INFLICTED_HELD_BY_DEBUG.log(name, holder.getName(), holder.getName(), entry.getPotionEffect().toString());
            }
        }
    }

    /**
     * @return The name of the enchantment
     */
    public String getName() {
        // With forced gray display, the name is colorized, stripped of color, and re-prefixed with
        // "&7". For example, "&cBlaze" would display as "&7Blaze".
        if (Util.getMain().config.ENCHANTMENT_FORCE_GRAY_DISPLAY)
            return "&7" + ChatColor.stripColor(Util.colorize(name));
        return name;
    }

    /**
     * @param item The item stack that you want to retrieve the enchant's level from
     * @return The enchant's level display string, empty if the max level is 1
     */
    public String getEnchantLevel(ItemStack item) {
        // AIR stacks and stacks without meta give an empty string before any level lookup.
        if (item.getType().equals(Material.AIR)) return "";
        if (item.getItemMeta() == null) return "";

        // An enchant with maxLevel 1 or less never shows a level suffix.
        return (maxLevel > 1) ? Util.getEnchantmentLevelDisplay(EnchantManager.getCustomEnchantLevel(item, key, false)) : "";
    }

    /**
     * Will return a combination of the enchantment's name as well as its level where applicable
     *
     * @param is The item stack that represents the item with this enchant on it
     * @return The combined lore display name
     */
    public String getLoreDisplay(ItemStack is) {
        // No separator is inserted between name and level. Any spacing has to come from the level
        // display string.
        return getName() + getEnchantLevel(is);
    }

}
