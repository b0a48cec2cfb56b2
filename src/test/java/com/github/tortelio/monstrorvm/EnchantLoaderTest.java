/*
 * Tests loading enchantment definitions from YAML files under customthings/enchantments when the
 * plug-in is enabled. Each test writes its files through file, which also writes a config turning
 * the examples off. HEAD gives the required keys, with the key filled in by formatted; tests
 * either cut one line out of it with replace or append sections. After enable the tests read the
 * registered MVEnchant or the manager's errorList, warningList and enchantMap. One test renames a
 * loaded file and calls registerCustomEnchantYamls again to reload without a new enable.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantAutoSmeltInfo;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantHitEffect;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.EnchantVeinMineInfo;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.misc.ExplosionInfo;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Job 2: enchantment files in customthings/enchantments, loaded as the plug-in is enabled. */
class EnchantLoaderTest extends ServerTestBase {
    /**
     * Each field is on its own line ending in a newline, so replacing one whole line drops exactly
     * one field and leaves the rest valid.
     */
    private static final String HEAD = "Key: %s\nName: T\nMaxLevel: 2\nTarget: TOOL\nCanBeAppliedOn: [PICKAXE]\n";

    /** Writes an enchantment file; the examples are off so that only these files load. */
    private File file(String name, String text) throws Exception {
        writeDataFile("config.yml", "ExamplesEnabled: false\n");
        return writeDataFile("customthings/enchantments/" + name, text);
    }

    @Test
    void everySectionReachesTheRegisteredEnchant() throws Exception {
        // One file with every section, each at level 1 where it is levelled; the assertions below
        // map each key to its field.
        file("Full.yml", HEAD.formatted("full") + """
                EnchantmentChance: 30
                ConflictsWith: [sharpness]
                Treasure: true
                Curse: VANISHING_CURSE
                HitEffect:
                  1:
                    TargetEffects: {SLOW: {Amplifier: 1, Duration: 60, Chance: 50}}
                    SelfEffects: {SPEED: {Amplifier: 0, Duration: 40, Chance: 25}}
                    TargetBurnTime: 40
                    TargetExplosionInfo: {Chance: 10, Size: 2, CreatesFire: true}
                    SoundInfo:
                      TargetSoundInfo: {Sound: entity_blaze_shoot, Category: HOSTILE, Volume: 1.0, Pitch: 1.5, JustPlayer: true}
                DamageModification: [1.5, 2.0]
                EquipEffects:
                  1: {NIGHT_VISION: {Amplifier: 0, Duration: 400}}
                BlockBreakEffect:
                  Treecap: {1: [OAK_LOG, BIRCH_LOG]}
                  ParticleInfo: {Particle: flame, Amount: 6}
                  AreaMine: {1: "1x3"}
                  AutoSmelt: {1: {iron_ore: {To: iron_ingot, AllowFortune: true, EXPDrop: 3}}}
                  VeinMine: {1: {coal_ore: {Radius: 2, ToolDamagePerBlock: 1, MaxEXP: 4}}}
                """);
        enable();

        MVEnchant e = EnchantManager.getCustomEnchant("full");
        // The error list is printed as the failure message, so a wrong key in the text shows at
        // once.
        assertTrue(main.pluginEnchantManager.errorList.isEmpty(), main.pluginEnchantManager.errorList::toString);
        // Registered with the server under the minecraft namespace and its Key.
        assertSame(e.getEnchantment(), Enchantment.getByKey(NamespacedKey.minecraft("full")));
        assertEquals(List.of("T", 2), List.of(e.name, e.maxLevel));
        // The PICKAXE group takes in the diamond pickaxe but not a sword.
        assertTrue(e.canBeAppliedOn.contains(Material.DIAMOND_PICKAXE) && !e.canBeAppliedOn.contains(Material.DIAMOND_SWORD));
        // The lower-case vanilla name sharpness resolves to DAMAGE_ALL.
        assertEquals(List.of(30, List.of(Enchantment.DAMAGE_ALL), true, Enchantment.VANISHING_CURSE),
                List.of(e.enchantmentChance, e.conflictsWith, e.isTreasure, e.curse));

        EnchantHitEffect hit = e.hitEffects.get(1);
        MVPotionEffect slow = hit.targetHitEffects.get(0);
        // Amplifier 1, Duration 60 and Chance 50 reach the matching fields of the first target
        // effect.
        assertEquals(List.of(PotionEffectType.SLOW, 50, 1, 60), List.of(slow.type, slow.chance, slow.amplifier, slow.duration));
        assertEquals(PotionEffectType.SPEED, hit.selfHitEffects.get(0).type);
        ExplosionInfo boom = hit.explosionInfo;
        assertEquals(List.of(40, 10, 2, true), List.of(hit.burnTime, boom.chance, boom.size, boom.createsFire));
        // The lower-case Sound name resolves to its enum constant, and JustPlayer becomes
        // justTargetHearsSound.
        assertEquals(List.of(Sound.ENTITY_BLAZE_SHOOT, 1.5f, true),
                List.of(hit.targetSound.sound, hit.targetSound.pitch, hit.justTargetHearsSound));
        // The second value in the list, 2.0, is the one read for level 2.
        assertEquals(2.0, e.damageModifications.get(2));
        MVPotionEffect equip = e.equipEffects.get(1).get(0);
        // An equip effect without a Chance gets 100.
        assertEquals(List.of(400, 100), List.of(equip.duration, equip.chance));

        assertEquals(List.of(Material.OAK_LOG, Material.BIRCH_LOG), e.treeCapInfo.get(1));
        assertEquals(List.of(Particle.FLAME, 6), List.of(e.breakParticle.particle, e.breakParticle.amount));
        // The two numbers of "1x3" become indent and size.
        assertEquals(List.of(1, 3), List.of(e.areaMineEffects.get(1).indent, e.areaMineEffects.get(1).size));
        // AllowFortune and EXPDrop are read from the material entry beside its To.
        EnchantAutoSmeltInfo smelt = e.autoSmeltInfo.get(1).get(0);
        assertEquals(List.of(Material.IRON_ORE, Material.IRON_INGOT, true, 3), List.of(smelt.from, smelt.to, smelt.allowFortune, smelt.expDrop));
        EnchantVeinMineInfo vein = e.veinMineInfo.get(1).get(0);
        // Radius, ToolDamagePerBlock and MaxEXP become radius, damageToToolPerBlock and expCap.
        assertEquals(List.of(Material.COAL_ORE, 2, 1, 4), List.of(vein.material, vein.radius, vein.damageToToolPerBlock, vein.expCap));
    }

    @Test
    void filesMissingKeyNameOrMaxLevelOrWithAnUnknownEffectAreNotRegistered() throws Exception {
        // Each of the four files has one fault: no Key, no Name, no MaxLevel, or the unknown
        // potion type GLOWY in a hit effect.
        file("NoKey.yml", HEAD.formatted("x").replace("Key: x\n", ""));
        file("NoName.yml", HEAD.formatted("no_name").replace("Name: T\n", ""));
        file("NoMax.yml", HEAD.formatted("no_max").replace("MaxLevel: 2\n", ""));
        file("BadEffect.yml", HEAD.formatted("bad_effect")
                + "HitEffect: {1: {TargetEffects: {GLOWY: {Amplifier: 0, Duration: 60, Chance: 50}}}}\n");
        enable();

        List<String> errors = main.pluginEnchantManager.errorList;
        // Exactly one error per file, and none of the four is registered.
        assertEquals(4, errors.size(), errors::toString);
        // Each error names the missing field and the file; the GLOWY one is matched by the effect
        // name alone.
        for (String expected : List.of("a Key! e.g: 'example_enchant' - Error occured in: NoKey.yml",
                "a Name!' - Error occured in: NoName.yml", "a MaxLevel!' - Error occured in: NoMax.yml", "for GLOWY"))
            assertTrue(errors.stream().anyMatch(line -> line.contains(expected)), expected);
        assertTrue(main.pluginEnchantManager.enchantMap.isEmpty());
    }

    @Test
    void aDashFileWarnsAndUnregistersTheEnchantUnderItsKey() throws Exception {
        File mine = file("Mine.yml", HEAD.formatted("mine"));
        enable();
        assertNotNull(EnchantManager.getCustomEnchant("mine"));

        // The file gets a leading dash, and the loader runs again in place of a new enable.
        assertTrue(mine.renameTo(new File(mine.getParent(), "-Mine.yml")));
        main.pluginEnchantManager.registerCustomEnchantYamls();

        // The enchant loaded before under that key is gone, and the only warning names the dashed
        // file.
        assertNull(EnchantManager.getCustomEnchant("mine"));
        List<String> warnings = main.pluginEnchantManager.warningList;
        assertTrue(warnings.size() == 1 && warnings.get(0).contains("file '-Mine.yml' is prefixed with '-'"), warnings::toString);
    }

    @Test
    void aMissingOrUnknownValueThatIsCheckedIsLoggedAndTheStartGoesOn() throws Exception {
        // A valid hit effect whose SoundInfo body is filled by formatted, so each sound file
        // differs only in its sound entries.
        String sounds = "HitEffect: {1: {TargetEffects: {SLOW: {Amplifier: 0, Duration: 60, Chance: 50}}, SoundInfo: {%s}}}\n";
        file("NoTarget.yml", HEAD.formatted("no_target").replace("Target: TOOL\n", ""));
        file("BadTarget.yml", HEAD.formatted("bad_target").replace("TOOL", "SPOON"));
        file("BadCurse.yml", HEAD.formatted("bad_curse") + "Curse: SPOON\n");
        // SoundsA lacks the self Sound and names an unknown target Sound; SoundsB gives the
        // category LOUD on both and lacks the target Sound.
        file("SoundsA.yml", HEAD.formatted("sounds_a") + sounds.formatted("SelfSoundInfo: {Category: HOSTILE, Volume: 1, Pitch: 1}, "
                + "TargetSoundInfo: {Sound: boing, Category: HOSTILE, Volume: 1, Pitch: 1}"));
        file("SoundsB.yml", HEAD.formatted("sounds_b") + sounds.formatted("SelfSoundInfo: {Sound: entity_blaze_shoot, Category: LOUD, Volume: 1, Pitch: 1}, "
                + "TargetSoundInfo: {Category: LOUD, Volume: 1, Pitch: 1}"));
        file("NoParticle.yml", HEAD.formatted("no_particle") + "BlockBreakEffect: {ParticleInfo: {Amount: 3}}\n");
        file("BadParticle.yml", HEAD.formatted("bad_particle") + "BlockBreakEffect: {ParticleInfo: {Particle: sparkles, Amount: 3}}\n");
        // An AutoSmelt entry without To, and an AreaMine value that uses y where x belongs.
        file("NoSmeltTo.yml", HEAD.formatted("no_smelt_to") + "BlockBreakEffect: {AutoSmelt: {1: {iron_ore: {EXPDrop: 1}}}}\n");
        file("BadArea.yml", HEAD.formatted("bad_area") + "BlockBreakEffect: {AreaMine: {1: 1y1}}\n");
        file("Good.yml", HEAD.formatted("good"));
        enable();

        // None of these faults stops the enable: the plug-in stays enabled, and only Good
        // registers.
        assertTrue(main.isEnabled());
        assertEquals(List.of("good"), List.copyOf(main.pluginEnchantManager.enchantMap.keySet()));
        List<String> errors = main.pluginEnchantManager.errorList;
        // Every checked fault is logged; some messages carry the file name and some only the
        // section.
        for (String expected : List.of("MUST specify a Target!' - Error occured in: NoTarget.yml",
                "Invalid EnchantmentTarget!' - Error occured in: BadTarget.yml", "The curse type specified is invalid!",
                "missing the Sound for the SelfSoundInfo", "Self Sound for HitEffect is invalid!", "SoundCategory for the SelfSoundInfo is invalid!",
                "missing the Sound for the TargetSoundInfo", "Target Sound for HitEffect is invalid!", "SoundCategory for the TargetSoundInfo is invalid!",
                "missing the Particle for the ParticleInfo in BlockBreakEffect! Error occurred in:  NoParticle.yml",
                "ParticleEffectType for BlockBreakEffect is invalid! Error occurred in:  BadParticle.yml",
                "The To Material specified for the AutoSmelt module in section 1", "AreaMine value 1y1 in section 1"))
            assertTrue(errors.stream().anyMatch(line -> line.contains(expected)), expected + " in " + errors);
    }
}
