// Stand-in for the Bukkit server API: a spawner's state (a class here; the real one is an interface).
package org.bukkit.block;

import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

public class CreatureSpawner extends BlockState implements PersistentDataHolder {

    private EntityType spawnedType = EntityType.PIG;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public CreatureSpawner(Block block) {
        super(block);
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType type) {
        this.spawnedType = type;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
