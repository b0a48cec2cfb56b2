// Stand-in for the Bukkit server API: a configuration read from a file.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration() {
        super();
    }

    public abstract void loadFromString(String contents);
}
