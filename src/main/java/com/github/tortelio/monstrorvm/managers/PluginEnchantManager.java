/*
 * Loads custom enchantment definitions from the YAML files in the plugin's
 * customthings/enchantments folder and registers each valid one through EnchantManager.
 * registerCustomEnchantYamls first syncs the bundled example files. It renames each one with or
 * without a leading '-' to match the examples setting. It then lists the folder, skips or
 * unregisters '-'-prefixed files, and parses the rest field by field into an MVEnchant. Errors and
 * most warnings are logged and collected in errorList and warningList, which each call clears
 * first. A file is registered only when parsing it flagged no error.
 */
package com.github.tortelio.monstrorvm.managers;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantAreaMineInfo;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantAutoSmeltInfo;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantHitEffect;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantVeinMineInfo;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.misc.ExplosionInfo;
import com.github.tortelio.monstrorvm.api.misc.MVParticle;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.api.misc.MVSound;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.potion.PotionEffectType;

/**
 * Keeps the messages of the latest load in public lists, so they can be read after
 * registerCustomEnchantYamls returns.
 */
public class PluginEnchantManager {
    /**
     * Log lines of each error found in the latest load. Each is taken from Util.latestLog right
     * after its Util.log call, and the list is cleared at the start of every load.
     */
    public List<String> errorList = new ArrayList<>();
    /**
     * Collected the same way as errorList, for warnings such as a disabled user file, an empty
     * effect section or a large VeinMine radius.
     */
    public List<String> warningList = new ArrayList<>();
    /**
     * Created by registerCustomEnchantYamls only while still null, so an existing map is kept
     * across repeated calls.
     */
    public Map<String, MVEnchant> enchantMap;
    /**
     * Base names of the example files shipped as plugin resources, without '-' or '.yml'. Used
     * both to install them and to tell a disabled example apart from a disabled user file.
     */
    List<String> exampleEnchants = new ArrayList<String>(
            Arrays.asList(
                    "ExampleWeaponEnchant",
                    "ExampleArmorEnchant",
                    "ExampleToolEnchant_AreaMine",
                    "ExampleToolEnchant_Treecap",
                    "ExampleToolEnchant_VeinMine",
                    "ExampleToolEnchant_AutoSmelt"
            )
    );

    /**
     * Runs the whole load in order: sync the example files, list and count the folder, then make
     * one pass per file. Each file is either skipped, used to unregister an enchant (a '-' file
     * with a Key), or parsed and registered. The message lists are reset on every call.
     */
    public void registerCustomEnchantYamls() {
        if (enchantMap == null) {
            enchantMap = new HashMap<>();
        }

        // Reset so the lists hold only this run's messages and never mix in messages from files
        // that have since changed.
        errorList.clear();
        warningList.clear();

        // Makes sure each example file exists, then names it to match the examples setting. With
        // EXAMPLES_ENABLED it ends as Name.yml, otherwise as -Name.yml, so a disabled example is
        // later skipped like any '-' file.
        for (String enchantString : exampleEnchants) {
            File exampEnchantFile = new File(Util.getMain().getDataFolder(), "customthings/enchantments/" + enchantString + ".yml");
            File disabledExampEnchantFile = new File(Util.getMain().getDataFolder(), "customthings/enchantments/-" + enchantString + ".yml");
            // The resource is copied only when neither the enabled nor the disabled copy exists,
            // so a user's edits and chosen prefix are left alone. saveResource gets false so it
            // does not replace a file that is already there.
            if (!exampEnchantFile.exists() && !disabledExampEnchantFile.exists()) {
                Util.getMain().saveResource("customthings/enchantments/" + enchantString + ".yml", false);
            }
            // The file always moves to the disabled name first. When the enabled file is absent
            // this rename does nothing, and any disabled copy stays as it is.
            exampEnchantFile.renameTo(disabledExampEnchantFile);
            // Renamed back only when examples are enabled, so the final name depends on the
            // setting and not on the name the file had before.
            if (Util.getMain().config.EXAMPLES_ENABLED && disabledExampEnchantFile.exists()) {
                disabledExampEnchantFile.renameTo(exampEnchantFile);
            }
        }

        // Every entry in this folder is treated as an enchant file, whatever its extension.
        File customEnchantFile = new File(Util.getMain().getDataFolder(), "customthings/enchantments");
        Util.getMain().getLogger().info("&7Loading custom enchantments from " + customEnchantFile.getPath());
        // listFiles gives null when the folder does not exist or cannot be read, and that case is
        // treated as having nothing to load.
        File[] enchantFiles = customEnchantFile.listFiles();
        boolean skipLoad = false;
        if (enchantFiles == null) {
            skipLoad = true;
        }
        if (!skipLoad) {
            // Counts the files to consider, leaving out disabled examples. For example, eight
            // files of which -ExampleWeaponEnchant.yml and -ExampleArmorEnchant.yml are disabled
            // give a total of 6. Disabled user files such as -MyEnchant.yml are still counted,
            // because their stripped name is not in exampleEnchants.
            int total = enchantFiles.length;
            for (File enchantFile : enchantFiles) {
                // Both replace calls remove every '-' and every '.yml' in the name, not just the
                // prefix and suffix, before the lookup in exampleEnchants.
                if (enchantFile.getName().startsWith("-") && exampleEnchants.contains(enchantFile.getName().replace("-", "").replace(".yml", ""))) {
                    total--;
                }
            }
            // An empty folder, or one holding only disabled examples, ends the load here with a
            // single warning.
            if (total < 1) {
                skipLoad = true;
            } else {
                // The reported total is the count made above, before any file is parsed, so it can
                // include files that fail later.
                Util.getMain().getLogger().info("&7Successfully loaded " + total + " Custom Enchants! Registering them now. (Skipping disabled)");
            }
        }

        if (skipLoad) {
            // Logged through Util.log but not added to warningList.
            Util.log("&e[WARNING] There are no Custom Enchants in the Custom Enchants directory, skipping loading.");
            return;
        }

        // Each file is judged on its own: invalid gathers this file's errors, and canRegister
        // decides whether the file is parsed at all.
        for (File enchantFile : enchantFiles) {
            boolean invalid = false;
            boolean canRegister = true;

            // Every listed entry is loaded, including disabled ones, because a '-' file's Key is
            // still needed to unregister its enchant.
            FileConfiguration enchantYaml = YamlConfiguration.loadConfiguration(enchantFile);
            String fileName = enchantFile.getName().replace(".yml", "");

            // Covers an example that still has its unprefixed name while examples are disabled, so
            // it is not parsed.
            if (!Util.getMain().config.EXAMPLES_ENABLED && exampleEnchants.contains(fileName)) {
                canRegister = false;
            }

            // A leading '-' disables a file. If an enchant with the same Key is already registered
            // it is removed, so an enchant loaded by an earlier call is withdrawn.
            if (fileName.startsWith("-")) {
                // Disabled examples are expected and raise no warning; only disabled user files
                // do. fileName has already lost its '.yml' here.
                if (!exampleEnchants.contains(fileName.replace("-", ""))) {
                    Util.log("&e[WARNING] The custom enchant file '" + enchantFile.getName() + "' is prefixed with '-', so it wont be loaded or registered!");
                    warningList.add(Util.latestLog);
                }

                // Unregistering is tried only when the Key is present and not empty.
                if (!(enchantYaml.getString("Key") == null || enchantYaml.getString("Key").isEmpty())) {
                    MVEnchant registeredEnchantment = EnchantManager.getCustomEnchant(enchantYaml.getString("Key"));
                    if (registeredEnchantment != null) {
                        EnchantManager.unregisterEnchantment(registeredEnchantment);
                    }
                }

                canRegister = false;
            }

            // Parsing below follows one pattern. Each required field that is missing or unknown
            // logs an error, is added to errorList and sets invalid, but parsing goes on, so one
            // load reports every problem in a file. Values are still read after a failed check and
            // fall back to Bukkit defaults such as 0 or null. They never reach registration,
            // because invalid blocks it.
            if (canRegister) {

                // Prints a per-file trace only when DEBUG is on.
                if (Util.getMain().config.DEBUG) {
                    Util.getMain().getLogger().info("Registering " + enchantFile.getName());
                }

                // Key, Name, MaxLevel and Target are required because they feed the MVEnchant
                // constructor.
                if (!enchantYaml.contains("Key")) {
                    Util.log("&c[ERROR] A custom enchant MUST specify a Key! e.g: 'example_enchant' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                // Read even when missing, in which case key is null; the enchant is then not
                // registered because invalid is already set.
                String key = enchantYaml.getString("Key");

                if (!enchantYaml.contains("Name")) {
                    Util.log("&c[ERROR] A custom enchant MUST specify a Name!' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                String name = enchantYaml.getString("Name");

                if (!enchantYaml.contains("MaxLevel")) {
                    Util.log("&c[ERROR] A custom enchant MUST specify a MaxLevel!' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                // getInt gives 0 when MaxLevel is absent.
                int maxLevel = enchantYaml.getInt("MaxLevel");

                if (!enchantYaml.contains("Target")) {
                    Util.log("&c[ERROR] A custom enchant MUST specify a Target!' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                // Checked apart from presence, so a Target that is present but names no
                // EnchantmentTarget is caught here.
                if (!Util.enchantmentTargetExists(enchantYaml.getString("Target"))) {
                    Util.log("&c[ERROR] Invalid EnchantmentTarget!' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                // EnchantmentTarget.valueOf is called only once Util.enchantmentTargetExists
                // accepts the name. Otherwise target is null and the file is already marked
                // invalid.
                EnchantmentTarget target = Util.enchantmentTargetExists(enchantYaml.getString("Target")) ? EnchantmentTarget.valueOf(enchantYaml.getString("Target")) : null;

                // The enchant is built before the optional sections so each of them can add to it.
                // It is dropped at the end if invalid was set anywhere.
                MVEnchant enchant = new MVEnchant(key, name, maxLevel, target);

                // Required, although when it is absent the loop below simply runs over an empty
                // list.
                if (!enchantYaml.contains("CanBeAppliedOn")) {
                    Util.log("&c[ERROR] A custom enchant MUST specify a list of items it can be applied on!' - Error occured in: " + enchantFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                }

                // Each item type name is passed on exactly as written in the file.
                for (String val : enchantYaml.getStringList("CanBeAppliedOn")) {
                    enchant.withApplicableItemTypes(val);
                }

                // Optional; EnchantmentChance is read as a whole number.
                if (enchantYaml.contains("EnchantmentChance")) {
                    enchant.canAddToItemOnEnchant(enchantYaml.getInt("EnchantmentChance"));
                }

                // Each name is turned into an Enchantment by Util.getEnchantFromString and added
                // to the list as returned.
                if (enchantYaml.contains("ConflictsWith")) {
                    List<Enchantment> conflictions = new ArrayList<>();
                    for (String conf : enchantYaml.getStringList("ConflictsWith")) {
                        conflictions.add(Util.getEnchantFromString(conf));
                    }
                    enchant.conflictsWith(conflictions);
                }

                // Set only when present, so MVEnchant keeps its own value otherwise.
                if (enchantYaml.contains("Treasure")) {
                    enchant.setIsTreasure(enchantYaml.getBoolean("Treasure"));
                }

                // Curse is uppercased before the lookup, so 'binding_curse' is accepted. Only the
                // vanishing and binding curses may be set, and an unknown name and a disallowed
                // curse both mark the file invalid.
                if (enchantYaml.contains("Curse")) {
                    Enchantment curse = Util.getEnchantFromString(enchantYaml.getString("Curse").toUpperCase());
                    if (curse == null) {
                        Util.log("&c[ERROR] The curse type specified is invalid! Error occured in -  " + enchantFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    } else if (!curse.equals(Enchantment.VANISHING_CURSE) && !curse.equals(Enchantment.BINDING_CURSE)) {
                        Util.log("&c[ERROR] The specified curse type is invalid! You can only put 'VANISHING_CURSE' or 'BINDING_CURSE' Error occured in -  " + enchantFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    } else {
                        enchant.setCurse(curse);
                    }
                }

                // Layout: HitEffect.<level>.SelfEffects or TargetEffects.<POTION> with Amplifier,
                // Duration and Chance. Each level can also have TargetBurnTime,
                // TargetExplosionInfo and SoundInfo. Level numbers come from the position of each
                // level key, counted from 1, not from the key's text.
                if (enchantYaml.contains("HitEffect")) {

                    // Shared across this section's levels and incremented after each one. With
                    // keys 'a' then 'b', 'a' becomes level 1 and 'b' level 2.
                    int levelIndex = 1;
                    // HitEffect
                    ConfigurationSection hitEffects = enchantYaml.getConfigurationSection("HitEffect");

                    for (String levelEntry : hitEffects.getKeys(false)) {

                        // Looked up by full path from the root; this is the same section as the
                        // child of hitEffects named levelEntry.
                        ConfigurationSection hitEffectLevelSection = enchantYaml.getConfigurationSection("HitEffect." + levelEntry);

                        // SELF EFFECT
                        List<MVPotionEffect> selfEffectList = new ArrayList<>();
                        // TARGET EFFECT
                        List<MVPotionEffect> targetEffectList = new ArrayList<>();

                        // A level with neither list is an error. A level with only one of them is
                        // allowed and leaves the other list empty.
                        if (!(hitEffectLevelSection.contains("SelfEffects") || hitEffectLevelSection.contains("TargetEffects"))) {
                            Util.log("&c[ERROR] You must at least have SelfEffects or TargetEffects for a custom enchant's hit effect! Error occured in -  " + enchantFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        if (hitEffectLevelSection.contains("SelfEffects")) {
                            ConfigurationSection selfEffectSection = hitEffectLevelSection.getConfigurationSection("SelfEffects");
                            // An empty SelfEffects section is only a warning, and the level gets
                            // an empty self list.
                            if (selfEffectSection.getKeys(false).size() < 1) {
                                Util.log("&e[WARNING] You added the SelfEffects module inside the HitEffect, but didn't populate list! - Warning occured in: " + enchantFile.getName());
                                warningList.add(Util.latestLog);
                            }

                            // Each key is a potion effect name matched with
                            // PotionEffectType.getByName, and the section under it holds the
                            // numbers.
                            for (String entry : selfEffectSection.getKeys(false)) {
                                ConfigurationSection potSection = selfEffectSection.getConfigurationSection(entry);
                                PotionEffectType potionEffectType = PotionEffectType.getByName(entry);

                                if (potionEffectType == null) {
                                    Util.log("&c[ERROR] The specified PotionEffectType for " + entry + " in " + enchantFile.getName() + " is invalid!");
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                // Amplifier, Duration and Chance are all required here, unlike
                                // EquipEffects, where Chance defaults to 100.
                                if (!potSection.contains("Amplifier")) {
                                    Util.log("&c[ERROR] You are missing the Amplifier for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!potSection.contains("Duration")) {
                                    Util.log("&c[ERROR] You are missing the Duration for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!potSection.contains("Chance")) {
                                    Util.log("&c[ERROR] You are missing the Chance for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                // getInt returns 0 for any of these that is missing; the errors
                                // above already report that.
                                int amp = potSection.getInt("Amplifier");
                                int dur = potSection.getInt("Duration");
                                int chance = potSection.getInt("Chance");

                                // The constructor takes chance before amplifier and duration,
                                // unlike the order they are read in. Amplifier 1, Duration 100 and
                                // Chance 25 build MVPotionEffect(type, 25, 1, 100).
                                selfEffectList.add(new MVPotionEffect(potionEffectType, chance, amp, dur));
                            }
                        }

                        // Parsed the same way as SelfEffects, but collected into the target list.
                        if (hitEffectLevelSection.contains("TargetEffects")) {
                            ConfigurationSection targetEffectSection = hitEffectLevelSection.getConfigurationSection("TargetEffects");
                            if (targetEffectSection.getKeys(false).size() < 1) {
                                Util.log("&e[WARNING] You added the TargetEffects module inside the HitEffect, but didn't populate list! - Warning occured in: " + enchantFile.getName());
                                warningList.add(Util.latestLog);
                            }

                            for (String entry : targetEffectSection.getKeys(false)) {
                                ConfigurationSection potSection = targetEffectSection.getConfigurationSection(entry);
                                PotionEffectType potionEffectType = PotionEffectType.getByName(entry);

                                if (potionEffectType == null) {
                                    Util.log("&c[ERROR] The specified PotionEffectType for " + entry + " in " + enchantFile.getName() + " is invalid!");
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!potSection.contains("Amplifier")) {
                                    Util.log("&c[ERROR] You are missing the Amplifier for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!potSection.contains("Duration")) {
                                    Util.log("&c[ERROR] You are missing the Duration for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!potSection.contains("Chance")) {
                                    Util.log("&c[ERROR] You are missing the Chance for the PotionEffect " + entry + "! Error occured in -  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                int amp = potSection.getInt("Amplifier");
                                int dur = potSection.getInt("Duration");
                                int chance = potSection.getInt("Chance");

                                targetEffectList.add(new MVPotionEffect(potionEffectType, chance, amp, dur));
                            }
                        }

                        // Target effects come first in the constructor, then self effects.
                        EnchantHitEffect effect = new EnchantHitEffect(targetEffectList, selfEffectList);

                        // Optional; the burn time is passed on exactly as read.
                        if (hitEffectLevelSection.contains("TargetBurnTime")) {
                            effect.withTargetBurn(hitEffectLevelSection.getInt("TargetBurnTime"));
                        }

                        // Chance and Size are required. CreatesFire is optional and stays false
                        // when absent.
                        if (hitEffectLevelSection.contains("TargetExplosionInfo")) {
                            boolean createsFire = false;

                            if (!hitEffectLevelSection.contains("TargetExplosionInfo.Chance")) {
                                Util.log("&c[ERROR] You are missing the Chance for the TargetExplosionInfo! Error occured in -  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }
                            int chance = hitEffectLevelSection.getInt("TargetExplosionInfo.Chance");

                            if (!hitEffectLevelSection.contains("TargetExplosionInfo.Size")) {
                                Util.log("&c[ERROR] You are missing the Size for the TargetExplosionInfo! Error occured in -  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }
                            // Size is read with getInt, so it is a whole number.
                            int size = hitEffectLevelSection.getInt("TargetExplosionInfo.Size");

                            if (hitEffectLevelSection.contains("TargetExplosionInfo.CreatesFire")) {
                                createsFire = hitEffectLevelSection.getBoolean("TargetExplosionInfo.CreatesFire");
                            }

                            // ExplosionInfo takes chance, then size, then the fire flag.
                            effect.withExplosionInfo(new ExplosionInfo(chance, size, createsFire));
                        }

                        // SelfSoundInfo and TargetSoundInfo share one layout: Sound, Category,
                        // Volume, Pitch and an optional JustPlayer.
                        if (hitEffectLevelSection.contains("SoundInfo")) {

                            if (!(hitEffectLevelSection.contains("SoundInfo.SelfSoundInfo") || hitEffectLevelSection.contains("SoundInfo.TargetSoundInfo"))) {
                                Util.log("&c[ERROR] You must at least have SelfSoundInfo or TargetSoundInfo for a custom enchant's hit effect's sound info! Error occured in -  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }

                            if (hitEffectLevelSection.contains("SoundInfo.SelfSoundInfo")) {
                                ConfigurationSection soundInfoSec = hitEffectLevelSection.getConfigurationSection("SoundInfo.SelfSoundInfo");

                                if (!soundInfoSec.contains("Sound")) {
                                    Util.log("&c[ERROR] You are missing the Sound for the SelfSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                // Sound and category names are matched in any case; a missing or
                                // unknown name gives null.
                                Sound selfSound = Util.getEnumFromString(Sound.class, soundInfoSec.getString("Sound"));
                                if (selfSound == null) {
                                    Util.log("&c[ERROR] The specified Self Sound for HitEffect is invalid! Error occurred in " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                // Category has no separate presence check; it is reported only
                                // through this null test.
                                SoundCategory selfSoundCategory = Util.getEnumFromString(SoundCategory.class, soundInfoSec.getString("Category"));
                                if (selfSoundCategory == null) {
                                    Util.log("&c[ERROR] The specified SoundCategory for the SelfSoundInfo is invalid! Error occurred in: " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!soundInfoSec.contains("Volume")) {
                                    Util.log("&c[ERROR] You are missing the Volume for the SelfSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                if (!soundInfoSec.contains("Pitch")) {
                                    Util.log("&c[ERROR] You are missing the Pitch for the SelfSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                // Volume and Pitch are read as doubles and narrowed to float for
                                // MVSound; absent values read as 0.
                                float selfSoundVolume = (float) soundInfoSec.getDouble("Volume");
                                float selfSoundPitch = (float) soundInfoSec.getDouble("Pitch");

                                // getBoolean gives false when JustPlayer is absent.
                                boolean justPlayerHears = soundInfoSec.getBoolean("JustPlayer");

                                // The JustPlayer flag is passed next to the sound rather than
                                // inside MVSound.
                                effect.withSelfSoundInfo(new MVSound(selfSound, selfSoundCategory, selfSoundVolume, selfSoundPitch), justPlayerHears);
                            }
                            // The same checks as SelfSoundInfo, applied to the sound played for
                            // the target.
                            if (hitEffectLevelSection.contains("SoundInfo.TargetSoundInfo")) {
                                ConfigurationSection soundInfoSec = hitEffectLevelSection.getConfigurationSection("SoundInfo.TargetSoundInfo");

                                if (!soundInfoSec.contains("Sound")) {
                                    Util.log("&c[ERROR] You are missing the Sound for the TargetSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                Sound targetSound = Util.getEnumFromString(Sound.class, soundInfoSec.getString("Sound"));
                                if (targetSound == null) {
                                    Util.log("&c[ERROR] The specified Target Sound for HitEffect is invalid! Error occurred in " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                SoundCategory targetSoundCategory = Util.getEnumFromString(SoundCategory.class, soundInfoSec.getString("Category"));
                                if (targetSoundCategory == null) {
                                    Util.log("&c[ERROR] The specified SoundCategory for the TargetSoundInfo is invalid! Error occurred in: " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!soundInfoSec.contains("Volume")) {
                                    Util.log("&c[ERROR] You are missing the Volume for the TargetSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                if (!soundInfoSec.contains("Pitch")) {
                                    Util.log("&c[ERROR] You are missing the Pitch for the TargetSoundInfo in HitEffect! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                float targetSoundVolume = (float) soundInfoSec.getDouble("Volume");
                                float targetSoundPitch = (float) soundInfoSec.getDouble("Pitch");

                                boolean justPlayerHears = soundInfoSec.getBoolean("JustPlayer");

                                effect.withTargetSoundInfo(new MVSound(targetSound, targetSoundCategory, targetSoundVolume, targetSoundPitch), justPlayerHears);
                            }
                        }

                        // Every level key yields an effect, even one that logged errors; the
                        // enchant as a whole is then not registered.
                        enchant.withHitEffect(levelIndex, effect);
                        levelIndex++;
                    }
                }

                // A plain list indexed by position: [1.5, 2.0] gives level 1 the value 1.5 and
                // level 2 the value 2.0.
                if (enchantYaml.contains("DamageModification")) {
                    int levelIndex = 1;
                    for (Double d : enchantYaml.getDoubleList("DamageModification")) {
                        enchant.withDamageModification(levelIndex, d);
                        levelIndex++;
                    }
                }

                // Layout: EquipEffects.<level>.<POTION> with Amplifier, Duration and an optional
                // Chance. Levels are numbered by key position, starting at 1.
                if (enchantYaml.contains("EquipEffects")) {
                    int levelIndex = 1;

                    ConfigurationSection equipEffects = enchantYaml.getConfigurationSection("EquipEffects");

                    if (equipEffects.getKeys(false).size() < 1) {
                        Util.log("&e[WARNING] You added the EquipEffects module, but didn't populate list! - Warning occured in: " + enchantFile.getName());
                        warningList.add(Util.latestLog);
                    }

                    for (String levelEntry : equipEffects.getKeys(false)) {
                        List<MVPotionEffect> equipEffectList = new ArrayList<>();

                        ConfigurationSection equipEffectLevelSection = equipEffects.getConfigurationSection(levelEntry);

                        // Potion fields are read by dotted path from the level section instead of
                        // through a section per potion.
                        for (String entry : equipEffectLevelSection.getKeys(false)) {
                            PotionEffectType potionEffectType = PotionEffectType.getByName(entry);

                            if (potionEffectType == null) {
                                Util.log("&c[ERROR] The specified PotionEffectType for " + levelEntry + " in " + enchantFile.getName() + " is invalid!");
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }

                            if (!equipEffectLevelSection.contains(entry + ".Amplifier")) {
                                Util.log("&c[ERROR] You are missing the Amplifier for the PotionEffect " + levelEntry + " in EquipEffects! Error occured in -  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }

                            if (!equipEffectLevelSection.contains(entry + ".Duration")) {
                                Util.log("&c[ERROR] You are missing the Duration for the PotionEffect " + levelEntry + " in EquipEffects! Error occured in -  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                            }

                            int amp = equipEffectLevelSection.getInt(entry + ".Amplifier");
                            int dur = equipEffectLevelSection.getInt(entry + ".Duration");

                            // Chance is optional here and defaults to 100, so an entry without
                            // Chance builds MVPotionEffect(type, 100, amp, dur).
                            int chance = 100;
                            if (equipEffectLevelSection.contains(entry + ".Chance")) {
                                chance = equipEffectLevelSection.getInt(entry + ".Chance");
                            }

                            equipEffectList.add(new MVPotionEffect(potionEffectType, chance, amp, dur));
                        }

                        // A level key with no entries still stores an empty list under its level
                        // number.
                        enchant.withEquipEffect(levelIndex, equipEffectList);
                        levelIndex++;
                    }
                }

                // Treecap, AreaMine, AutoSmelt and VeinMine are set per level, while ParticleInfo
                // is a single setting for the whole enchant.
                if (enchantYaml.contains("BlockBreakEffect")) {
                    if (enchantYaml.contains("BlockBreakEffect.Treecap")) {
                        // Treecap.<level> holds a list of material names.
                        ConfigurationSection treeCapSection = enchantYaml.getConfigurationSection("BlockBreakEffect.Treecap");

                        int levelIndex = 1;

                        for (String levelEntry : treeCapSection.getKeys(false)) {
                            List<Material> levelMats = new ArrayList<>();

                            // matIndex counts from 1 and is used only to point at the bad list
                            // entry in the error message.
                            int matIndex = 1;
                            // These names are used as written, with no uppercasing as in AutoSmelt
                            // and VeinMine, so they must match the Material constant exactly for
                            // valueOf.
                            for (String matEnt : treeCapSection.getStringList(levelEntry)) {
                                Material mat = Util.materialExists(matEnt) ? Material.valueOf(matEnt) : null;
                                if (mat == null) {
                                    Util.log("&c[ERROR] The Material specified for the TreeCap module at index " + matIndex + " in section " + levelEntry + " for the BlockBreakEffect is invalid! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                // An unknown name is still added as null at its position, since
                                // the file is already marked invalid.
                                levelMats.add(mat);
                                matIndex++;
                            }

                            enchant.withTreecap(levelIndex, levelMats);
                            levelIndex++;
                        }
                    }

                    if (enchantYaml.contains("BlockBreakEffect.ParticleInfo")) {
                        ConfigurationSection partInfoSec = enchantYaml.getConfigurationSection("BlockBreakEffect.ParticleInfo");

                        if (!partInfoSec.contains("Particle")) {
                            Util.log("&c[ERROR] You are missing the Particle for the ParticleInfo in BlockBreakEffect! Error occurred in:  " + enchantFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        // The particle name is matched in any case.
                        Particle particle = Util.getEnumFromString(Particle.class, partInfoSec.getString("Particle"));
                        if (particle == null) {
                            Util.log("&c[ERROR] The specified ParticleEffectType for BlockBreakEffect is invalid! Error occurred in:  " + enchantFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        if (!partInfoSec.contains("Amount")) {
                            Util.log("&c[ERROR] You are missing the Particle Amount for the BlockBreakEffect! Error occurred in:  " + enchantFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }
                        int particleAmount = partInfoSec.getInt("Amount");

                        // Stored once for the enchant, whatever its level.
                        enchant.withBlockBreakParticle(new MVParticle(particle, particleAmount));
                    }

                    if (enchantYaml.contains("BlockBreakEffect.AreaMine")) {
                        // Layout: AreaMine.<level> holds a string of two numbers joined by a
                        // lowercase 'x'.
                        ConfigurationSection areaMineSection = enchantYaml.getConfigurationSection("BlockBreakEffect.AreaMine");

                        int levelIndex = 1;

                        for (String levelEntry : areaMineSection.getKeys(false)) {
                            // An AreaMine level value has the form "<indent>x<size>", split on a
                            // lowercase "x". For example, "3x5" gives area {3, 5}.
                            String[] split = areaMineSection.getString(levelEntry).split("x");
                            int[] area;
                            // A value with no 'x', such as '35', leaves split with one element, so
                            // split[1] throws ArrayIndexOutOfBoundsException. A part that is not a
                            // number, such as 'ax2', throws NumberFormatException. Both are
                            // reported in the same way.
                            try {
                                area = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                Util.log("&c[ERROR] The AreaMine value " + areaMineSection.getString(levelEntry) + " in section " + levelEntry + " for the BlockBreakEffect is invalid! It must look like '1x2'. Error occurred in:  " + enchantFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                                // continue skips the level without advancing levelIndex, so the
                                // next valid value takes this level number.
                                continue;
                            }
                            // The third argument is true for every area-mine level loaded here.
                            enchant.withAreaMineEffect(levelIndex, new EnchantAreaMineInfo(area[0], area[1], true));
                            levelIndex++;
                        }
                    }

                    if (enchantYaml.contains("BlockBreakEffect.AutoSmelt")) {
                        int levelIndex = 1;

                        // Layout: AutoSmelt.<level>.<FROM_MATERIAL> with To, an optional
                        // AllowFortune and an optional EXPDrop. The from material is the key
                        // itself.
                        ConfigurationSection autoSmeltSection = enchantYaml.getConfigurationSection("BlockBreakEffect.AutoSmelt");
                        for (String levelEntry : autoSmeltSection.getKeys(false)) {
                            ConfigurationSection levelSection = autoSmeltSection.getConfigurationSection(levelEntry);

                            List<EnchantAutoSmeltInfo> autoSmeltInfoList = new ArrayList<>();

                            for (String entry : levelSection.getKeys(false)) {
                                // Both names are uppercased, so 'iron_ore' in the file matches
                                // IRON_ORE.
                                String fromS = entry.toUpperCase();
                                // To is read with an empty default so toUpperCase is never called
                                // on null.
                                String toS = levelSection.getString(entry + ".To", "").toUpperCase();
                                Material from = Util.materialExists(fromS) ? Material.valueOf(fromS) : null;
                                Material to = Util.materialExists(toS) ? Material.valueOf(toS) : null;

                                if (from == null) {
                                    Util.log("&c[ERROR] The From Material specified for the AutoSmelt module in section " + levelEntry + " for the BlockBreakEffect is invalid! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }
                                if (to == null) {
                                    Util.log("&c[ERROR] The To Material specified for the AutoSmelt module in section " + levelEntry + " for the BlockBreakEffect is invalid! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                // Fortune stays off unless AllowFortune is present and true.
                                boolean allowFortune = false;
                                // AllowFortune and EXPDrop are read from the material entry,
                                // beside its To.
                                if (levelSection.contains(entry + ".AllowFortune")) {
                                    if (levelSection.getBoolean(entry + ".AllowFortune")) {
                                        allowFortune = true;
                                    }
                                }

                                EnchantAutoSmeltInfo info = new EnchantAutoSmeltInfo(from, to, allowFortune);

                                // EXPDrop is optional; without it the info keeps whatever value
                                // EnchantAutoSmeltInfo gives it.
                                if (levelSection.contains(entry + ".EXPDrop")) {
                                    info.withEXPDrop(levelSection.getInt(entry + ".EXPDrop"));
                                }

                                autoSmeltInfoList.add(info);
                            }

                            enchant.withAutoSmeltInfo(levelIndex, autoSmeltInfoList);
                            levelIndex++;
                        }
                    }

                    // Layout: VeinMine.<level>.<MATERIAL> with Radius, ToolDamagePerBlock and an
                    // optional MaxEXP. The key names the material and is uppercased before the
                    // lookup.
                    if (enchantYaml.contains("BlockBreakEffect.VeinMine")) {
                        int levelIndex = 1;

                        ConfigurationSection veinMineSection = enchantYaml.getConfigurationSection("BlockBreakEffect.VeinMine");
                        for (String levelEntry : veinMineSection.getKeys(false)) {

                            List<EnchantVeinMineInfo> veinMineInfoList = new ArrayList<>();

                            ConfigurationSection levelSection = veinMineSection.getConfigurationSection(levelEntry);
                            for (String entry : levelSection.getKeys(false)) {
                                String entryCleaned = entry.toUpperCase();

                                // Each material key must itself be a section holding that
                                // material's settings.
                                ConfigurationSection matSection = levelSection.getConfigurationSection(entry);
                                Material material = Util.materialExists(entryCleaned) ? Material.valueOf(entryCleaned) : null;

                                if (material == null) {
                                    Util.log("&c[ERROR] The To Material specified for the VeinMine module for the BlockBreakEffect is invalid! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                // Radius and ToolDamagePerBlock are required, while MaxEXP is
                                // optional.
                                if (!matSection.contains("Radius")) {
                                    Util.log("&c[ERROR] You didn't specify a Radius for " + entry + " in levelEntry " + levelEntry + " for the VeinMineInfo! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                if (!matSection.contains("ToolDamagePerBlock")) {
                                    Util.log("&c[ERROR] You didn't specify a ToolDamagePerBlock for " + entry + " in levelEntry " + levelEntry + " for the VeinMineInfo! Error occurred in:  " + enchantFile.getName());
                                    errorList.add(Util.latestLog);
                                    invalid = true;
                                }

                                int radius = matSection.getInt("Radius");

                                // A radius above 3 only warns: 3 passes quietly, while 4 gives a
                                // warning but is still used.
                                if (radius > 3) {
                                    Util.log("&e[WARNING] The radius specified for " + entry + " in levelEntry " + levelEntry + " for the VeinMineInfo is greater than 3, this is a big radius! You may go over, but it is recommended that you don't go too far over. - Warning occured in: " + enchantFile.getName());
                                    warningList.add(Util.latestLog);
                                }

                                int toolDamagePerBlock = matSection.getInt("ToolDamagePerBlock");

                                // MaxEXP defaults to 0 when absent.
                                int maxEXP = (matSection.contains("MaxEXP") ? matSection.getInt("MaxEXP") : 0);

                                veinMineInfoList.add(new EnchantVeinMineInfo(material, radius, toolDamagePerBlock, maxEXP));

                            }

                            // All materials listed under one level share that level number.
                            enchant.withVeinMineInfo(levelIndex, veinMineInfoList);
                            levelIndex++;
                        }
                    }
                }

                // Registration is all or nothing for each file: one flagged problem anywhere above
                // keeps the whole enchant out.
                if (!invalid) {
                    EnchantManager.registerNewEnchant(enchant);
                } else {
                    // Only logged, not added to either list; the reasons are already in errorList.
                    Util.log("&e[WARNING] The custom enchantment " + enchantFile.getName() + " has not been registered due to errors!");
                }
            }
        }
    }

}
