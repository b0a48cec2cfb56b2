// Stand-in for the Bukkit server API: a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    File getDataFolder();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
