// Stand-in for the Bukkit server API: entity types (only those the project uses).
package org.bukkit.entity;

import java.util.Locale;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, MUSHROOM_COW("mooshroom"), SHEEP, CHICKEN, PLAYER,
    EXPERIENCE_ORB, DROPPED_ITEM("item"), ARROW;

    private final String name;

    EntityType() {
        name = name().toLowerCase(Locale.ROOT);
    }

    EntityType(String name) {
        this.name = name;
    }

    /** The type whose game name (for example "mooshroom") is given, or null. */
    public static EntityType fromName(String name) {
        for (EntityType type : values())
            if (type.name.equalsIgnoreCase(name))
                return type;
        return null;
    }
}
