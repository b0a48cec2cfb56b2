/*
 * Checks plug-in start-up on the test server. Each test calls enable(), then reads the files under
 * plugins/MVManager in folder and the enchantment and recipe managers on main. With no prior data,
 * the example files must appear, and six enchantments and six recipes must load without errors.
 * With a config that turns examples off, written before enabling, the example files must gain a
 * leading dash and nothing may be registered.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

/**
 * Job 1: the server enables the plug-in, which writes its config and examples and loads them.
 */
class StartTest extends ServerTestBase {
    /**
     * Each key must resolve under the plug-in's own namespace, as new NamespacedKey(main, key)
     * builds it, not under minecraft.
     */
    private static final String[] RECIPE_KEYS = {"example_shaped", "example_shapeless", "example_smithing",
            "example_furnace", "example_smoker", "example_blasting"};

    @Test
    void enablingWritesConfigAndExamplesAndRegistersThem() {
        enable();
        File data = new File(folder.toFile(), "plugins/MVManager");
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "customthings/enchantments/ExampleWeaponEnchant.yml").isFile());
        assertTrue(new File(data, "customthings/recipes/ExampleShapedRecipe.yml").isFile());

        assertEquals(6, main.pluginEnchantManager.enchantMap.size());
        // The supplier prints the collected errors only when the assertion fails.
        assertTrue(main.pluginEnchantManager.errorList.isEmpty(), main.pluginEnchantManager.errorList::toString);
        assertTrue(main.pluginRecipeManager.errorList.isEmpty(), main.pluginRecipeManager.errorList::toString);
        // The custom enchantment is expected under the minecraft namespace, unlike the recipes.
        assertNotNull(Enchantment.getByKey(NamespacedKey.minecraft("example_weapon")));
        for (String key : RECIPE_KEYS)
            assertNotNull(Bukkit.getRecipe(new NamespacedKey(main, key)), key);
        assertTrue(server.getConsoleSender().lines.contains("Registered the enchantment 'example_weapon'"));
    }

    @Test
    void examplesDisabledAreRenamedAndNotRegistered() throws Exception {
        // Written before enable() so the plug-in finds an existing config with examples off.
        writeDataFile("config.yml", "ExamplesEnabled: false\n");
        enable();
        File enchantments = new File(folder.toFile(), "plugins/MVManager/customthings/enchantments");
        assertTrue(new File(enchantments, "-ExampleWeaponEnchant.yml").isFile());
        assertFalse(new File(enchantments, "ExampleWeaponEnchant.yml").exists());
        assertTrue(new File(folder.toFile(), "plugins/MVManager/customthings/recipes/-ExampleShapedRecipe.yml").isFile());
        assertTrue(main.pluginEnchantManager.enchantMap.isEmpty());
        assertEquals(null, Bukkit.getRecipe(new NamespacedKey(main, "example_shaped")));
    }
}
