// Stand-in for the Bukkit server API: a section of a configuration (a plain class; keys kept in file order).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection parent;
    private final String name;

    protected ConfigurationSection() {
        this(null, "");
    }

    protected ConfigurationSection(ConfigurationSection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCurrentPath() {
        if (parent == null) {
            return "";
        }
        String up = parent.getCurrentPath();
        return up.isEmpty() ? name : up + "." + name;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection s) {
                for (String sub : s.getKeys(true)) {
                    keys.add(e.getKey() + "." + sub);
                }
            }
        }
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object head = map.get(path.substring(0, dot));
        return head instanceof ConfigurationSection s ? s.get(path.substring(dot + 1)) : null;
    }

    // A null value removes the path; a map becomes a section.
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        ConfigurationSection owner = this;
        if (dot >= 0) {
            owner = getConfigurationSection(path.substring(0, dot));
            if (owner == null) {
                if (value == null) {
                    return;
                }
                owner = createSection(path.substring(0, dot));
            }
        }
        String key = path.substring(dot + 1);
        if (value == null) {
            owner.map.remove(key);
        } else if (value instanceof Map<?, ?> m) {
            ConfigurationSection s = owner.createSection(key);
            for (Map.Entry<?, ?> e : m.entrySet()) {
                s.set(String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            owner.map.put(key, value);
        }
    }

    // A new empty section at the path, creating the sections above it.
    public ConfigurationSection createSection(String path) {
        ConfigurationSection owner = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            Object sub = owner.map.get(parts[i]);
            if (i == parts.length - 1 || !(sub instanceof ConfigurationSection)) {
                sub = new ConfigurationSection(owner, parts[i]);
                owner.map.put(parts[i], sub);
            }
            owner = (ConfigurationSection) sub;
        }
        return owner;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    // Numbers narrowed, numeric strings parsed, else 0.
    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public double getDouble(String path) {
        Object value = get(path);
        if (value instanceof Number n) {
            return n.doubleValue();
        }
        // Numeric strings are parsed here, so "3" reads as 3 and "x" as 0; Bukkit's getInt and
        // getDouble give 0 for any value that is not a Number.
        try {
            return value instanceof String s ? Double.parseDouble(s.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o != null && !(o instanceof Map) && !(o instanceof List)) {
                    out.add(o.toString());
                }
            }
        }
        return out;
    }

    public List<Double> getDoubleList(String path) {
        List<Double> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o instanceof Number n) {
                    out.add(n.doubleValue());
                } else if (o instanceof String s) {
                    try {
                        out.add(Double.parseDouble(s.trim()));
                    } catch (NumberFormatException ignored) {
                        // not a number: left out, as the real API does
                    }
                }
            }
        }
        return out;
    }

}
