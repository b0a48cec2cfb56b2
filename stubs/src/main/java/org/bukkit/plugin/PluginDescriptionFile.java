// Stand-in for the Bukkit server API: a plug-in's plugin.yml (name, main class, version).
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;

    // Reads plugin.yml; name and main are required.
    public PluginDescriptionFile(Reader reader) {
        Object loaded = new Yaml().load(reader);
        if (!(loaded instanceof Map<?, ?> map) || map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        this.name = String.valueOf(map.get("name"));
        this.main = String.valueOf(map.get("main"));
        this.version = map.get("version") == null ? null : String.valueOf(map.get("version"));
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
