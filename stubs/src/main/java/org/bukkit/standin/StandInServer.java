// Stand-in for the Bukkit server API: the host itself (start on a folder, load plug-ins, players, ticks, stop).
package org.bukkit.standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {

    private final File folder;

    // Becomes Bukkit's server, with the vanilla enchantments (registration closed) and a world "world".
    public StandInServer(File folder) {
        this.folder = folder;
        folder.mkdirs();
        Bukkit.setServer(this);
        Enchantment.resetToVanilla();
        Enchantment.stopAcceptingRegistrations();
        addWorld("world");
    }

    public World addWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    // A survival player at 0.5, 64, 0.5 in the first world.
    public Player addPlayer(String name) {
        World world = getWorlds().get(0);
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        world.addEntity(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    // Loads and enables the plug-in jar: plugin.yml, main class, data folder plugins/<name>/.
    public JavaPlugin loadPlugin(File jar) {
        try (JarFile jarFile = new JarFile(jar)) {
            if (jarFile.getEntry("plugin.yml") == null) {
                throw new IllegalArgumentException(jar + " has no plugin.yml");
            }
            PluginDescriptionFile description;
            try (InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
                description = new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            return enable(description, loader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot load " + jar, e);
        }
    }

    // The same from the class path (tests).
    public JavaPlugin loadPlugin() {
        ClassLoader loader = StandInServer.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml on the class path");
            }
            return enable(new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8)), loader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read plugin.yml", e);
        }
    }

    private JavaPlugin enable(PluginDescriptionFile description, ClassLoader loader) {
        JavaPlugin plugin;
        try {
            Class<?> main = Class.forName(description.getMain(), true, loader);
            plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create " + description.getMain(), e);
        }
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        pluginManager.addPlugin(plugin);
        logger.info("Enabling " + description.getFullName());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (RuntimeException | Error e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + description.getFullName(), e);
            plugin.setEnabled(false);
        }
        return plugin;
    }

    // onDisable on each enabled plug-in, then every listener is dropped.
    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin instanceof JavaPlugin p && p.isEnabled()) {
                logger.info("Disabling " + p.getDescription().getFullName());
                try {
                    p.onDisable();
                } catch (RuntimeException e) {
                    logger.log(Level.SEVERE, "Error occurred while disabling " + p.getName(), e);
                }
                p.setEnabled(false);
            }
        }
        // Bukkit cancels a plug-in's scheduled tasks when it disables the plug-in, but stop leaves
        // them in the scheduler, so a later tick can still run them.
        pluginManager.unregisterAll();
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("Usage: java -jar bukkit-stand-in-1.0-all.jar <plugin jar> <server folder>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args[1]));
        server.loadPlugin(new File(args[0]));
        server.stop();
        System.out.println("Stand-in server stopped.");
    }
}
