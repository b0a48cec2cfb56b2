// Stand-in for the Bukkit server API: a named set of keyed things (only two material tags).
package org.bukkit;

import java.util.Set;

public interface Tag<T extends Keyed> extends Keyed {

    Tag<Material> PLANKS = new MaterialTag("planks", "_PLANKS");
    Tag<Material> LOGS = new MaterialTag("logs", "_LOG");

    boolean isTagged(T item);

    Set<T> getValues();
}
