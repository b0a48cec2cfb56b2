/*
 * Checks how recipe files in customthings/recipes become server recipes. file() writes each YAML
 * with a Key equal to its name, and enable() loads them all. recipe() then looks each one up under
 * the plug-in's namespace. A valid file should appear with its shape, choices, result and cooking
 * values. An invalid one should add a line to pluginRecipeManager.errorList and appear neither on
 * the server nor in recipeMap, while the plug-in stays enabled.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.items.ItemManager;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.junit.jupiter.api.Test;

/** Job 3: recipe files in customthings/recipes, added to the server as the plug-in is enabled. */
class RecipeLoaderTest extends ServerTestBase {
    /** Writes the recipe file NAME.yml with the Key NAME. */
    private void file(String name, String text) throws Exception {
        // The Key prepended here makes the file name the lookup key for recipe().
        writeDataFile("customthings/recipes/" + name + ".yml", "Key: " + name + "\n" + text);
    }

    private Recipe recipe(String key) {
        return Bukkit.getRecipe(new NamespacedKey(main, key));
    }

    @Test
    void everyKindIsAddedWithItsParts() throws Exception {
        // Ingredient names pick the choice type: T_ names a tag, MV_ names a registered item, and
        // anything else names a material.
        file("t_shaped", """
                Type: crafting_shaped
                ResultItem: diamond_sword
                ResultAmount: 2
                Pattern: ["PBP", " S ", " S "]
                Ingredients: {P: T_PLANKS, B: MV_example_weapon_book, S: stick}
                """);
        file("t_shapeless", "Type: crafting_shapeless\nResultItem: GOLDEN_APPLE\n"
                + "Ingredients: {Apple: APPLE, Gold: GOLD_INGOT}\n");
        file("t_furnace", "Type: smelting_furnace\nInputItem: SAND\nResultItem: GLASS\nResultAmount: 3\nTime: 150\nEXP: 4\n");
        file("t_smoker", "Type: smelting_smoker\nInputItem: POTATO\nResultItem: BAKED_POTATO\n");
        file("t_blasting", "Type: smelting_blasting\nInputItem: RAW_GOLD\nResultItem: GOLD_INGOT\nTime: 100\nEXP: 2\n");
        file("t_smithing", "Type: smithing\nInputItem: DIAMOND_SWORD\nAdditionItem: NETHERITE_INGOT\nResultItem: NETHERITE_SWORD\n");
        enable();
        // The message shows the error list if loading reported anything.
        assertTrue(main.pluginRecipeManager.errorList.isEmpty(), main.pluginRecipeManager.errorList::toString);

        ShapedRecipe shaped = (ShapedRecipe) recipe("t_shaped");
        assertArrayEquals(new String[] {"PBP", " S ", " S "}, shaped.getShape());
        assertEquals(new ItemStack(Material.DIAMOND_SWORD, 2), shaped.getResult());
        assertEquals(new RecipeChoice.MaterialChoice(Tag.PLANKS), shaped.getChoiceMap().get('P'));
        RecipeChoice book = shaped.getChoiceMap().get('B');
        assertInstanceOf(RecipeChoice.ExactChoice.class, book);
        // An ExactChoice must accept the registered item's own stack.
        assertTrue(book.test(ItemManager.getItem("example_weapon_book").getItemStack()));

        ShapelessRecipe shapeless = (ShapelessRecipe) recipe("t_shapeless");
        assertEquals(new ItemStack(Material.GOLDEN_APPLE), shapeless.getResult());
        // Ingredient labels such as Apple are only names. The sets compare the choices regardless
        // of order.
        assertEquals(Set.of(new RecipeChoice.MaterialChoice(Material.APPLE), new RecipeChoice.MaterialChoice(Material.GOLD_INGOT)),
                Set.copyOf(shapeless.getChoiceList()));

        // Cooking time, exp and amount; a missing Time, EXP or ResultAmount gives 200, 1 and 1.
        assertCooking((FurnaceRecipe) recipe("t_furnace"), Material.SAND, new ItemStack(Material.GLASS, 3), 150, 4);
        assertCooking((SmokingRecipe) recipe("t_smoker"), Material.POTATO, new ItemStack(Material.BAKED_POTATO), 200, 1);
        assertCooking((BlastingRecipe) recipe("t_blasting"), Material.RAW_GOLD, new ItemStack(Material.GOLD_INGOT), 100, 2);

        SmithingRecipe smithing = (SmithingRecipe) recipe("t_smithing");
        assertEquals(new RecipeChoice.MaterialChoice(Material.DIAMOND_SWORD), smithing.getBase());
        assertEquals(new RecipeChoice.MaterialChoice(Material.NETHERITE_INGOT), smithing.getAddition());
        assertEquals(new ItemStack(Material.NETHERITE_SWORD), smithing.getResult());
    }

    /**
     * The four values are compared as one list, so a failure shows them all.
     */
    private static void assertCooking(CookingRecipe<?> recipe, Material input, ItemStack result, int time, float exp) {
        assertEquals(List.of(new RecipeChoice.MaterialChoice(input), result, time, exp),
                List.of(recipe.getInputChoice(), recipe.getResult(), recipe.getCookingTime(), recipe.getExperience()));
    }

    @Test
    void filesWithAnInvalidItemOrTagLandInErrorListAndAddNothing() throws Exception {
        // Each file has exactly one bad name: a material, an MV_ item or a tag. That yields three
        // errors in total, with the MV_ name shown in upper case.
        file("bad_result", "Type: smelting_furnace\nInputItem: SAND\nResultItem: NO_SUCH_ITEM\n");
        file("bad_mv", "Type: crafting_shapeless\nResultItem: STONE\nIngredients: {A: MV_no_such_item}\n");
        file("bad_tag", "Type: crafting_shaped\nResultItem: STONE\nPattern: [\"AA \", \"   \", \"   \"]\n"
                + "Ingredients: {A: T_STONES}\n");
        enable();

        List<String> errors = main.pluginRecipeManager.errorList;
        assertEquals(3, errors.size(), errors::toString);
        assertTrue(errors.containsAll(List.of("[ERROR] The ResultItem you specified is invalid! Error occured in: bad_result.yml",
                "[ERROR] The IngredientItem MV_NO_SUCH_ITEM is invalid! Error occured in: bad_mv.yml",
                "[ERROR] The Tag T_STONES is invalid! Error occured in: bad_tag.yml")), errors::toString);
        for (String key : List.of("bad_result", "bad_mv", "bad_tag"))
            assertTrue(recipe(key) == null && !main.pluginRecipeManager.recipeMap.containsKey(key), key);
    }

    @Test
    void aMissingOrUnknownValueThatIsCheckedIsLoggedAndTheStartGoesOn() throws Exception {
        // Each file lacks or misnames one value, while "good" checks that loading goes on past
        // them.
        file("pot", "Type: cooking_pot\nResultItem: STONE\n");
        file("no_type", "ResultItem: STONE\n");
        file("no_result", "Type: smelting_furnace\nInputItem: SAND\n");
        file("no_pattern", "Type: crafting_shaped\nResultItem: STONE\nIngredients: {A: STONE}\n");
        file("short_pattern", "Type: crafting_shaped\nResultItem: STONE\nPattern: [\"AAA\"]\nIngredients: {A: STONE}\n");
        file("no_ingredients", "Type: crafting_shapeless\nResultItem: STONE\n");
        file("no_input", "Type: smelting_smoker\nResultItem: STONE\n");
        file("no_base", "Type: smithing\nAdditionItem: NETHERITE_INGOT\nResultItem: NETHERITE_SWORD\n");
        file("no_addition", "Type: smithing\nInputItem: DIAMOND_SWORD\nResultItem: NETHERITE_SWORD\n");
        file("no_subtype", "Type: crafting\nResultItem: STONE\nIngredients: {A: STONE}\n");
        file("oven", "Type: smelting_oven\nResultItem: STONE\nInputItem: SAND\n");
        file("good", "Type: crafting_shapeless\nResultItem: GOLDEN_APPLE\nIngredients: {A: APPLE}\n");
        enable();

        assertTrue(main.isEnabled());
        assertInstanceOf(ShapelessRecipe.class, recipe("good"));
        List<String> errors = main.pluginRecipeManager.errorList;
        // Fragments are matched with contains. cooking_pot is reported as RecipeType COOKING, and
        // smithing's missing base is reported under InputItem.
        for (String expected : List.of("RecipeType COOKING is invalid!", "a type defined for a recipe! Error occured in -  no_type.yml",
                "a ResultItem for a recipe! Error occured in: no_result.yml", "SHAPED, but you didn't provide a pattern!",
                "you didn't define all 3 rows!", "CRAFTING, but you didn't provide any ingredients!",
                "a InputItem for this recipe type! Error occured in: no_input.yml",
                "a InputItem for this recipe type! Error occured in: no_base.yml",
                "a AdditionItem for this recipe type! Error occured in: no_addition.yml",
                "crafting type crafting is invalid!", "smelting type smelting_oven is invalid!"))
            assertTrue(errors.stream().anyMatch(line -> line.contains(expected)), expected + " in " + errors);
        // None of the eleven failing files adds a recipe, either on the server or in recipeMap.
        for (String key : List.of("pot", "no_type", "no_result", "no_pattern", "short_pattern", "no_ingredients", "no_input", "no_base", "no_addition",
                "no_subtype", "oven"))
            assertTrue(recipe(key) == null && !main.pluginRecipeManager.recipeMap.containsKey(key), key);
    }
}
