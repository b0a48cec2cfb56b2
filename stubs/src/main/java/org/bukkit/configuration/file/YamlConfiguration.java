// Stand-in for the Bukkit server API: a YAML configuration (read and written with SnakeYAML).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    // Keys become strings (YAML "1:" is "1"); nested maps become sections. Throws on bad YAML.
    @Override
    public void loadFromString(String contents) {
        Object root;
        try {
            root = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new IllegalArgumentException("Top level is not a Map.");
        }
        map.clear();
        if (root != null) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
                set(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    // An empty configuration, with the error logged, when the file cannot be read or parsed (a missing file is quiet).
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (NoSuchFileException | FileNotFoundException e) {
            // nothing to load
        } catch (IOException | IllegalArgumentException e) {
            log("Cannot load " + file, e);
            config.map.clear();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            StringBuilder b = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0; ) {
                b.append(buf, 0, n);
            }
            config.loadFromString(b.toString());
        } catch (IOException | IllegalArgumentException e) {
            log("Cannot load configuration from stream", e);
            config.map.clear();
        }
        return config;
    }

    private static void log(String message, Exception e) {
        if (Bukkit.getServer() != null) {
            Bukkit.getLogger().log(Level.SEVERE, message, e);
        } else {
            System.err.println(message + ": " + e);
        }
    }
}
