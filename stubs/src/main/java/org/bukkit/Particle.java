// Stand-in for the Bukkit server API: particles (only those the project uses).
package org.bukkit;

public enum Particle {
    FLAME, CRIT, CRIT_MAGIC, SMOKE_NORMAL, EXPLOSION_NORMAL, VILLAGER_HAPPY, CLOUD, PORTAL, HEART,
    SPELL_WITCH, TOTEM, END_ROD
}
