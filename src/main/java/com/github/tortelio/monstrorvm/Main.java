/*
 * Starts the plugin: it loads the settings, creates the managers, registers the spawner and armor
 * listeners, then loads the custom enchantment and recipe files. The steps must run in this order,
 * because the managers have to exist before those files are loaded.
 */
package com.github.tortelio.monstrorvm;

import com.github.tortelio.monstrorvm.listeners.blocks.Spawner;
import com.github.tortelio.monstrorvm.listeners.player.ArmorListener;
import com.github.tortelio.monstrorvm.managers.PluginEnchantManager;
import com.github.tortelio.monstrorvm.managers.PluginItemManager;
import com.github.tortelio.monstrorvm.managers.PluginRecipeManager;
import com.github.tortelio.monstrorvm.util.pluginutils.Config;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: creates the config and the managers, registers the listeners and loads
 * the custom enchantments and recipes.
 */
public class Main extends JavaPlugin {
    public Config config;
    public PluginItemManager pluginItemManager;
    public PluginEnchantManager pluginEnchantManager;
    public PluginRecipeManager pluginRecipeManager;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the getConfig call below reads a
        // real file.
        saveDefaultConfig();
        config = new Config(getConfig());
        pluginItemManager = new PluginItemManager();
        pluginEnchantManager = new PluginEnchantManager();
        // RecipeManager.registerNewRecipe reaches this field through Util.getMain() and creates
        // its recipeMap there, so it must be set before any recipe registers.
        pluginRecipeManager = new PluginRecipeManager();

        Util.registerEvent(new Spawner());
        Util.registerEvent(new ArmorListener());

        pluginEnchantManager.registerCustomEnchantYamls();
        pluginRecipeManager.registerCustomRecipeYamls();
    }
}
