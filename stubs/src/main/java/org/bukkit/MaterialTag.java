// Stand-in for the Bukkit server API: a material tag made of every material with a name suffix.
package org.bukkit;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

class MaterialTag implements Tag<Material> {

    private final NamespacedKey key;
    private final Set<Material> values = EnumSet.noneOf(Material.class);

    MaterialTag(String key, String suffix) {
        this.key = NamespacedKey.minecraft(key);
        for (Material m : Material.values()) {
            if (m.name().endsWith(suffix)) {
                values.add(m);
            }
        }
    }

    @Override
    public boolean isTagged(Material item) {
        return values.contains(item);
    }

    @Override
    public Set<Material> getValues() {
        return Collections.unmodifiableSet(values);
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
