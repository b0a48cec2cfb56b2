// Stand-in for the Bukkit server API: a human entity with an inventory and a game mode.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {

    private final PlayerInventory inventory = new PlayerInventory(this);
    private final EntityEquipment equipment = new EntityEquipment(inventory);
    /**
     * Starts SURVIVAL; a server takes a player's mode from saved data or its default.
     */
    private GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(EntityType type, Location location) {
        super(type, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }
}
