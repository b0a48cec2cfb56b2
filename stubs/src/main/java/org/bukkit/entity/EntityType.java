// Stand-in for the Bukkit server API: entity types (only those the project uses).
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, PLAYER, EXPERIENCE_ORB, DROPPED_ITEM, ARROW;

    public boolean isAlive() {
        return this != EXPERIENCE_ORB && this != DROPPED_ITEM && this != ARROW;
    }
}
