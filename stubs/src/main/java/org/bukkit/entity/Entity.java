// Stand-in for the Bukkit server API: an entity (a plain class) with a place in a world.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

public class Entity implements PersistentDataHolder {

    private final EntityType type;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    // The custom name, else the type's name in words ("Experience Orb").
    public String getName() {
        if (customName != null) {
            return customName;
        }
        // Built from the enum constant, so MUSHROOM_COW reads "Mushroom Cow", not the game's
        // "Mooshroom".
        StringBuilder b = new StringBuilder();
        for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
            b.append(b.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return b.toString();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public void remove() {
        if (getWorld() != null) {
            getWorld().removeEntity(this);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + ", " + getName() + "}";
    }
}
