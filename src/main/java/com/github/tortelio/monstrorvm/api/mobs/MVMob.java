package com.github.tortelio.monstrorvm.api.mobs;

import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.persistence.PersistentDataType;

/**
 * A custom mob: an entity type with a coloured name, marked with the mob's key.
 */
public class MVMob {
    public String key;
    public String name;
    public EntityType type;

    /**
     * Create an MVMob
     *
     * @param key  The key of the mob
     * @param name The name of the mob, with '&' colour codes
     * @param type The entity type of the mob
     */
    public MVMob(String key, String name, EntityType type) {
        this.key = key;
        this.name = name;
        this.type = type;
    }

    /**
     * @return The mob's name with its colour codes applied
     */
    public String getColoredName() {
        return Util.colorize(name);
    }

    /**
     * Makes an entity into this mob.
     *
     * @param location Where a new entity is spawned when none is given
     * @param entity   The entity to turn into this mob, or null to spawn a new one
     * @return The mob's entity
     */
    public LivingEntity spawnMob(Location location, LivingEntity entity) {
        if (entity == null) entity = (LivingEntity) location.getWorld().spawnEntity(location, type);
        entity.setCustomName(getColoredName());
        entity.setCustomNameVisible(true);
        entity.getPersistentDataContainer().set(Util.getCustomMobKey(), PersistentDataType.STRING, key);
        return entity;
    }
}
