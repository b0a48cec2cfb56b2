package com.github.tortelio.monstrorvm.util.pluginutils;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings read from config.yml.
 */
public class Config {
    public boolean DEBUG;
    public boolean EXAMPLES_ENABLED;
    public boolean ENCHANTMENT_FORCE_GRAY_DISPLAY;

    /**
     * Reads the settings, each falling back to its default when the key is missing.
     *
     * @param config The plugin's config.yml
     */
    public Config(FileConfiguration config) {
        DEBUG = config.getBoolean("Debug", false);
        EXAMPLES_ENABLED = config.getBoolean("ExamplesEnabled", true);
        ENCHANTMENT_FORCE_GRAY_DISPLAY = config.getBoolean("EnchantmentForceGrayDisplay", false);
    }
}
