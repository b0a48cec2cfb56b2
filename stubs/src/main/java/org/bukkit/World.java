// Stand-in for the Bukkit server API: a world (a plain class) keeping blocks, entities and what was played in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {

    // What the world records, for tests to read.
    public record SoundPlay(Sound sound, SoundCategory category, Location location, float volume, float pitch) {
    }

    public record ParticleSpawn(Particle particle, Location location, int count) {
    }

    public record Explosion(Location location, float power, boolean fire) {
    }

    public final List<SoundPlay> sounds = new ArrayList<>();
    public final List<ParticleSpawn> particles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    // Host side: entities join and leave the world through these.
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        Entity entity = switch (type) {
            case EXPERIENCE_ORB -> new ExperienceOrb(at);
            case DROPPED_ITEM -> new Item(at, new ItemStack(Material.STONE));
            case ARROW -> new Arrow(at);
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn an entity for " + type);
            default -> new LivingEntity(type, at);
        };
        addEntity(entity);
        return entity;
    }

    /**
     * Drops at the exact spot, unlike Bukkit, which scatters the item by a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Location at = location.clone();
        at.setWorld(this);
        Item drop = new Item(at, item.clone());
        addEntity(drop);
        return drop;
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        sounds.add(new SoundPlay(sound, category, location.clone(), volume, pitch));
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        particles.add(new ParticleSpawn(particle, location.clone(), count));
    }

    /**
     * Only records the call and always returns true; a real explosion breaks blocks, hurts
     * entities and returns false when cancelled.
     */
    public boolean createExplosion(Location location, float power, boolean setFire) {
        explosions.add(new Explosion(location.clone(), power, setFire));
        return true;
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
