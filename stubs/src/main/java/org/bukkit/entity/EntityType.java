// Stand-in for the Bukkit server API: entity types (only those the project uses).
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, PLAYER, EXPERIENCE_ORB, DROPPED_ITEM, ARROW;
}
