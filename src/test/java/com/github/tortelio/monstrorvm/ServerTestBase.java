package com.github.tortelio.monstrorvm;

import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a fresh folder for each test; {@link #enable()} loads the plug-in
 * from the class path as the server does from its jar.
 */
public abstract class ServerTestBase {
    @TempDir
    protected Path folder;
    protected StandInServer server;
    protected Main main;

    /**
     * Makes every chance roll come out as the given number (0 to 99): Util.chanceOf(p) passes when
     * p is above it; other rolls give the number capped below their bound.
     */
    protected static void rollAlways(int value) {
        Util.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return Math.min(value, bound - 1);
            }
        };
    }

    /** Starts the server and enables the plug-in. */
    protected Main enable() {
        server = new StandInServer(folder.toFile());
        main = (Main) server.loadPlugin();
        return main;
    }

    /** Writes a file into the plug-in's data folder, before or after enabling. */
    protected File writeDataFile(String path, String text) throws IOException {
        File file = folder.resolve("plugins/MVManager").resolve(path).toFile();
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    protected World world() {
        return Bukkit.getWorlds().get(0);
    }

    protected Player player(String name) {
        return server.addPlayer(name);
    }

    protected <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
        Util.rand = new Random();
    }
}
