package com.github.tortelio.monstrorvm.api.mobs;

import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;

/**
 * Used to register custom mobs and to set what spawners spawn
 */
public class MobManager {
    static Map<String, MVMob> mobMap = new HashMap<>();

    /**
     * Registers a custom mob
     *
     * @param mob The mob to register
     */
    public static void registerNewMob(MVMob mob) {
        mobMap.put(mob.key, mob);
    }

    /**
     * @param key The key of the mob, with or without the MV prefix
     * @return The mob, or null when none has that key
     */
    public static MVMob getMob(String key) {
        return mobMap.get(Util.removeMVPrefix(key));
    }

    /**
     * Makes a spawner spawn a vanilla entity type
     *
     * @param spawner The spawner
     * @param type    The entity type to spawn
     */
    public static void setSpawner(CreatureSpawner spawner, EntityType type) {
        spawner.setSpawnedType(type);
        spawner.update();
    }

    /**
     * Makes a spawner spawn a custom mob
     *
     * @param spawner The spawner
     * @param mob     The mob to spawn
     */
    public static void setSpawner(CreatureSpawner spawner, MVMob mob) {
        spawner.setSpawnedType(mob.type);
        spawner.getPersistentDataContainer().set(Util.getCustomMobKey(), PersistentDataType.STRING, mob.key);
        spawner.update();
    }
}
