/*
 * Loads recipe definitions from YAML files in the plugin's customthings/recipes folder, checks
 * them, and passes each valid one to RecipeManager.registerNewRecipe. registerCustomRecipeYamls
 * first extracts the six bundled example files and names each with or without a leading '-' to
 * match EXAMPLES_ENABLED, then reads every file in the folder. A file's Type chooses a shaped or
 * shapeless crafting, a smelting or a smithing recipe, and its other keys fill an
 * ItemCraftingRecipe, ItemSmeltingRecipe or ItemSmithingRecipe. Every logged problem is also kept
 * in the public errorList and warningList.
 */
package com.github.tortelio.monstrorvm.managers;

import com.github.tortelio.monstrorvm.api.enchantments.EnchantManager;
import com.github.tortelio.monstrorvm.api.enchantments.MVEnchant;
import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.recipes.ItemCraftingRecipe;
import com.github.tortelio.monstrorvm.api.recipes.ItemRecipe;
import com.github.tortelio.monstrorvm.api.recipes.ItemSmeltingRecipe;
import com.github.tortelio.monstrorvm.api.recipes.ItemSmithingRecipe;
import com.github.tortelio.monstrorvm.api.recipes.RecipeManager;
import com.github.tortelio.monstrorvm.api.recipes.types.CraftType;
import com.github.tortelio.monstrorvm.api.recipes.types.ItemRecipeType;
import com.github.tortelio.monstrorvm.api.recipes.types.SmeltType;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class PluginRecipeManager {
    /**
     * Each entry is the text of Util.latestLog right after an error or warning is logged; both
     * lists are cleared at the start of every registerCustomRecipeYamls call, so they describe
     * only the latest load.
     */
    public List<String> errorList = new ArrayList<>();
    public List<String> warningList = new ArrayList<>();

    /**
     * Created on the first registerCustomRecipeYamls call when still null.
     */
    public Map<String , ItemRecipe> recipeMap;

    /**
     * Names of the bundled example files without the .yml extension; a file named '-' plus one of
     * these counts as a disabled example, which is left out of the total and skipped without a
     * warning.
     */
    List<String> exampleRecipes = new ArrayList<>(Arrays.asList("ExampleShapedRecipe", "ExampleShapelessRecipe", "ExampleSmithingRecipe", "ExampleFurnaceRecipe", "ExampleSmokerRecipe", "ExampleBlastingRecipe"));

    /**
     * Works in two passes over customthings/recipes: the first matches the bundled example files
     * to EXAMPLES_ENABLED, the second parses every file in the folder and registers those that
     * pass validation. Calling it again clears both lists and repeats both passes.
     */
    public void registerCustomRecipeYamls(){
        if (recipeMap == null) recipeMap = new HashMap<>();
        errorList.clear();
        warningList.clear();

        for (String recipeString: exampleRecipes) {
            File exampRecipeFile = new File(Util.getMain().getDataFolder(), "customthings/recipes/" + recipeString + ".yml");
            File disabledExampRecipeFile = new File(Util.getMain().getDataFolder(), "customthings/recipes/-" + recipeString + ".yml");

            // A bundled example is extracted only when neither its enabled nor its '-' copy
            // exists, so deleting both brings it back while a disabled copy is never overwritten.
            if (!exampRecipeFile.exists() && !disabledExampRecipeFile.exists())
                Util.getMain().saveResource("customthings/recipes/" + recipeString + ".yml", false);

            // Each example is first renamed to its '-' form and renamed back only when
            // EXAMPLES_ENABLED is on: ExampleShapedRecipe.yml becomes -ExampleShapedRecipe.yml and
            // returns to its old name when enabled, but stays prefixed when disabled. A failed
            // renameTo returns false instead of throwing, so a file starting under either name
            // ends under the name the setting asks for.
            exampRecipeFile.renameTo(disabledExampRecipeFile);
            if (!Util.getMain().config.EXAMPLES_ENABLED || !disabledExampRecipeFile.exists()) continue;
            disabledExampRecipeFile.renameTo(exampRecipeFile);
        }
        File customRecipeFiles = new File(Util.getMain().getDataFolder(), "customthings/recipes");

        Util.getMain().getLogger().info("&7Loading custom recipes from " + customRecipeFiles.getPath());

        // listFiles returns null when the path is not a readable directory, which is handled like
        // an empty folder.
        File[] recipeFiles = customRecipeFiles.listFiles();
        boolean skipLoad = false;
        if (recipeFiles == null) skipLoad = true;
        if (!skipLoad) {
            int total = recipeFiles.length;
            for (File recipeFile : recipeFiles) {
                // total counts the entries that are not disabled examples: with all six examples
                // disabled and two user files, 8 entries give a total of 2, while a total of 0
                // ends the method with a warning.
                if (recipeFile.getName().startsWith("-") && exampleRecipes.contains(recipeFile.getName().replace("-", "").replace(".yml",""))) total--;
            }
            if (total < 1) skipLoad = true;
            else Util.getMain().getLogger().info("&7Successfully loaded " + total + " Custom recipes! Registering them now. (Skipping disabled)");
        }
        if (skipLoad) {
            Util.log("&e[WARNING] There are no Custom Recipes in the Custom Recipes directory, skipping loading.");
            return;
        }

        for (File recipeFile : recipeFiles) {
            boolean invalid = false;
            boolean canRegister = true;

            FileConfiguration recipeYaml = YamlConfiguration.loadConfiguration(recipeFile);

            String fileName = recipeFile.getName().replace(".yml", "");
            // When EXAMPLES_ENABLED is off, a file whose name matches an example without the '-'
            // prefix is skipped as well.
            if (!Util.getMain().config.EXAMPLES_ENABLED && exampleRecipes.contains(fileName))
                canRegister = false;
            // A '-' prefix disables any file: user files are reported in warningList, disabled
            // examples are skipped silently, and in both cases a custom enchantment registered
            // under the file's Key is unregistered before the file is skipped.
            if (fileName.startsWith("-")) {
                if (!exampleRecipes.contains(fileName.replace("-", ""))) {
                    Util.log("&e[WARNING] The custom recipe file '" +
                            recipeFile.getName() +
                            "' is prefixed with '-', so it wont be loaded or registered!");
                    warningList.add(Util.latestLog);
                }
                if (recipeYaml.getString("Key") != null && !recipeYaml.getString("Key").isEmpty()) {
                    MVEnchant registeredEnchantment = EnchantManager.getCustomEnchant(recipeYaml.getString("Key"));
                    if (registeredEnchantment != null)
                        EnchantManager.unregisterEnchantment(registeredEnchantment);
                }
                canRegister = false;
            }
            if (!canRegister) continue;
            if (Util.getMain().config.DEBUG)
                Util.getMain().getLogger().info(
                        "Registering " + recipeFile.getName());

            // Checks set invalid instead of skipping the file, so later checks still run and one
            // pass reports every problem in a file; only a value that the code after it needs (Type
            // and its subtype, ResultItem, Pattern, Ingredients, InputItem, AdditionItem) leaves the
            // file.
            if (!recipeYaml.contains("Type")) {
                Util.log("&c[ERROR] You must have a type defined for a recipe! Error occured in - " +
                        " " + recipeFile.getName());
                errorList.add(Util.latestLog);
                continue;
            }
            
            ItemRecipe recipe = null;

            String key;
            // Type holds the recipe kind and an optional subtype joined by an underscore:
            // Crafting_Shaped splits into CRAFTING and SHAPED, while Smithing gives the single
            // element SMITHING.
            String[] recType = recipeYaml.getString("Type").toUpperCase().split("_");

            // A missing Key is only flagged, so key is null below while the later checks still
            // report; the invalid flag keeps such a recipe from being registered.
            if (!recipeYaml.contains("Key")) {
                Util.log("&c[ERROR] You specify a Key for a recipe! Error occured in - " +
                        " " + recipeFile.getName());
                errorList.add(Util.latestLog);
                invalid = true;
            }
            
            key = recipeYaml.getString("Key");

            if (!recipeYaml.contains("ResultItem")) {
                Util.log("&c[ERROR] You must specify a ResultItem for a recipe! Error occured in: " + recipeFile.getName());
                errorList.add(Util.latestLog);
                continue;
            }
            
            // ResultItem is upper-cased before parsing, and a null result from
            // Util.getItemFromString flags the file without stopping the other checks.
            ItemStack resultItem = Util.getItemFromString(recipeYaml.getString("ResultItem").toUpperCase());
            if (resultItem == null) {
                Util.log("&c[ERROR] The ResultItem you specified is invalid! Error occured in: " + recipeFile.getName());
                errorList.add(Util.latestLog);
                invalid = true;
            }
            
            int resultAmount = recipeYaml.getInt("ResultAmount");
            // getInt yields 0 for an absent key, so both a missing ResultAmount and an explicit 0
            // become 1; negative values pass through unchanged.
            if (resultAmount == 0) resultAmount = 1;

            // Only the first Type segment selects the recipe family; an unknown value leaves the
            // file.
            ItemRecipeType type = Util.getEnumFromString(ItemRecipeType.class, recType[0]);
            if (type == null || (!Arrays.asList(ItemRecipeType.values()).contains(type))) {
                Util.log("&c[ERROR] The specified RecipeType " + recType[0] + " is invalid! Error occured in - " +
                        " " + recipeFile.getName());
                errorList.add(Util.latestLog);
                continue;
            }

            switch (type) {
                case CRAFTING:
                    // The subtype comes from the second Type segment, and a Type with no
                    // underscore passes null; a null subtype leaves the file, since the pattern
                    // handling and the constructor both depend on it.
                    CraftType craftingSubType = Util.getEnumFromString(CraftType.class, recType.length > 1 ? recType[1] : null);
                    if (craftingSubType == null) {
                        Util.log("&c[ERROR] The specified crafting type " + recipeYaml.getString("Type") + " is invalid! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }
                    // Shapeless recipes keep this empty list; only SHAPED replaces it with the
                    // file's rows.
                    List<String> pattern = new ArrayList<>();
                    if (craftingSubType.equals(CraftType.SHAPED)) {
                        if (!recipeYaml.contains("Pattern")) {
                            Util.log("&c[ERROR] You specified the RecipeType as SHAPED, but you didn't provide a pattern! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            continue;
                        }

                        pattern = recipeYaml.getStringList("Pattern");

                        // Fewer than three rows leaves the file because the checks below read
                        // indices 0 to 2, and rows past the third are not checked. Each of those
                        // three rows must be exactly three characters and every wrong row is
                        // logged, so a pattern of "AB", "ABCD", "ABC" yields two errors.
                        if (pattern.size() < 3) {
                            Util.log("&c[ERROR] You specified a Pattern in the SHAPED recipe, but you didn't define all 3 rows! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            continue;
                        }
                        if (pattern.get(0).length() < 3) {
                            Util.log("&c[ERROR] The first row of the SHAPED recipe is less than 3 characters! If you meant for a slot to be nothing, just put a space! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        if (pattern.get(0).length() > 3) {
                            Util.log("&c[ERROR] The first row of the SHAPED recipe has too many characters! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }
                        if (pattern.get(1).length() < 3) {
                            Util.log("&c[ERROR] The second row of the SHAPED recipe is less than 3 characters! If you meant for a slot to be nothing, just put a space! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        if (pattern.get(1).length() > 3) {
                            Util.log("&c[ERROR] The second row of the SHAPED recipe has too many characters! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }
                        
                        if (pattern.get(2).length() < 3) {
                            Util.log("&c[ERROR] The third row of the SHAPED recipe is less than 3 characters! If you meant for a slot to be nothing, just put a space! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }

                        if (pattern.get(2).length() > 3) {
                            Util.log("&c[ERROR] The third row of the SHAPED recipe has too many characters! Error occured in - " + 
                                    " " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                        }
                    }
                    
                    if (!recipeYaml.contains("Ingredients")) {
                        Util.log("&c[ERROR] You specified the RecipeType as CRAFTING, but you didn't provide any ingredients! Error occured in - " + 
                                " " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }

                    // Each key under Ingredients is a pattern symbol, and its value names an item
                    // or, with a T_ prefix, a material tag.
                    ConfigurationSection ingredients =  recipeYaml.getConfigurationSection("Ingredients");
                    if (ingredients.getKeys(false).size() < 1) {
                        Util.log("&c[ERROR] You specified Ingredients in the recipe, but didn't populate it! Error occured in - " + 
                                " " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    }

                    Map<Character, RecipeChoice> finalIngredients = new HashMap<>();
                    for (String mat : ingredients.getKeys(false)) {
                        String fMat = ingredients.getString(mat).toUpperCase();
                        // Only the key's first character is used, so keys sharing a first
                        // character map to the same symbol and the later one replaces the earlier
                        // in finalIngredients.
                        Character recChar = mat.toCharArray()[0];
                        if (fMat.startsWith("T_")) {
                            Tag<Material> tag = null;
                            // T_PLANKS and T_LOGS are the only tags accepted; T_LOGS falls through
                            // into default, which only breaks, so tag stays Tag.LOGS.
                            switch (fMat) {
                                case "T_PLANKS":
                                    tag = Tag.PLANKS;
                                    break;
                                case "T_LOGS":
                                    tag = Tag.LOGS;
                                default:
                                    break;
                            }
                            if (tag == null) {
                                Util.log("&c[ERROR] The Tag " + fMat + " is invalid! Error occured in: " + recipeFile.getName());
                                errorList.add(Util.latestLog);
                                invalid = true;
                                // A bad ingredient skips just that symbol and flags the file, so
                                // the remaining ingredients are still checked.
                                continue;
                            }
                            finalIngredients.put(recChar, new RecipeChoice.MaterialChoice(tag));
                            continue;
                        }
                        ItemStack item = Util.getItemFromString(fMat);
                        if (item == null) {
                            Util.log("&c[ERROR] The IngredientItem " + fMat + " is invalid! Error occured in: " + recipeFile.getName());
                            errorList.add(Util.latestLog);
                            invalid = true;
                            continue;
                        }
                        // Plugin items must match exactly through ExactChoice, while any other
                        // item matches by material alone, so a renamed or enchanted vanilla item
                        // of that material is also accepted.
                        if (ItemManager.isMVItem(item))
                            finalIngredients.put(recChar, new RecipeChoice.ExactChoice(item));
                        else finalIngredients.put(recChar, new RecipeChoice.MaterialChoice(item.getType()));
                    }
                    // SHAPED builds with the pattern and SHAPELESS without it; any other CraftType
                    // leaves recipe null.
                    if (craftingSubType.equals(CraftType.SHAPED))
                        recipe = new ItemCraftingRecipe(craftingSubType, pattern, finalIngredients, resultItem, resultAmount, key);
                    else if (craftingSubType.equals(CraftType.SHAPELESS))
                        recipe = new ItemCraftingRecipe(craftingSubType, finalIngredients, resultItem, resultAmount, key);
                    break;
                case SMELTING:
                    // Smelting subtypes come from the second Type segment, the same way as
                    // crafting ones.
                    SmeltType smeltingSubType = Util.getEnumFromString(SmeltType.class, recType.length > 1 ? recType[1] : null);
                    if (smeltingSubType == null) {
                        Util.log("&c[ERROR] The specified smelting type " + recipeYaml.getString("Type") + " is invalid! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }
                    ItemStack smeltingInputItem;
                    if (!recipeYaml.contains("InputItem")) {
                        Util.log("&c[ERROR] You must specify a InputItem for this recipe type! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }
                    smeltingInputItem = Util.getItemFromString(recipeYaml.getString("InputItem").toUpperCase());
                    if (smeltingInputItem == null) {
                        Util.log("&c[ERROR] The InputItem you specified is invalid! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    }
                    int smeltingTime = recipeYaml.getInt("Time");
                    // An absent or zero Time becomes 200 and an absent or zero EXP becomes 1,
                    // again because getInt returns 0 for missing keys.
                    if (smeltingTime == 0) smeltingTime = 200;
                    int smeltingEXP = recipeYaml.getInt("EXP");
                    if (smeltingEXP == 0) smeltingEXP = 1;
                    // The recipe is built even when the input item failed to parse; the invalid
                    // flag keeps it from being registered.
                    recipe = new ItemSmeltingRecipe(smeltingSubType, smeltingInputItem, resultItem, smeltingTime, smeltingEXP, resultAmount, key);
                    break;
                case SMITHING:
                    if (!recipeYaml.contains("InputItem")) {
                        Util.log("&c[ERROR] You must specify a InputItem for this recipe type! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }
                    if (!recipeYaml.contains("AdditionItem")) {
                        Util.log("&c[ERROR] You must specify a AdditionItem for this recipe type! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        continue;
                    }
                    // Both smithing keys must be present before parsing, but an unparseable value
                    // only flags the file, so a bad input and a bad addition are both reported.
                    ItemStack smithingInputItem = Util.getItemFromString(recipeYaml.getString("InputItem").toUpperCase());
                    ItemStack smithingAdditionItem = Util.getItemFromString(recipeYaml.getString("AdditionItem").toUpperCase());
                    if (smithingInputItem == null) {
                        Util.log("&c[ERROR] The InputItem you specified is invalid! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    }
                    if (smithingAdditionItem == null) {
                        Util.log("&c[ERROR] The AdditionItem you specified is invalid! Error occured in: " + recipeFile.getName());
                        errorList.add(Util.latestLog);
                        invalid = true;
                    }
                    recipe = new ItemSmithingRecipe(smithingInputItem, smithingAdditionItem, resultItem, resultAmount, key);
                    break;
                default:
                    // Reached only if ItemRecipeType has a value other than the three handled
                    // above.
                    Util.log("&c[ERROR] Invalid recipe type! Error occured in: " + recipeFile.getName());
                    errorList.add(Util.latestLog);
                    invalid = true;
                    break;
            }
            // A file flagged invalid is logged as a warning here but, unlike the other warnings,
            // is not added to warningList.
            if (!invalid)
                RecipeManager.registerNewRecipe(recipe);
            else
                Util.log("&e[WARNING] The custom recipe " + recipeFile.getName() + " has not been registered due to errors!");
        }
    }
}
