// Stand-in for the Bukkit server API: a living entity with health, potion effects and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {

    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private EntityEquipment equipment;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    // A new effect replaces the one there when stronger, or as strong and longer; force always replaces.
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        PotionEffect old = effects.get(effect.getType());
        if (!force && old != null && (old.getAmplifier() > effect.getAmplifier()
            || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public EntityEquipment getEquipment() {
        if (equipment == null) {
            equipment = new EntityEquipment(new PlayerInventory(null));
        }
        return equipment;
    }

    public Location getEyeLocation() {
        // Adds a fixed 1.62 for every type and pose; Bukkit uses each entity's own eye height,
        // which differs for mobs and for a sneaking player.
        return getLocation().add(0, 1.62, 0);
    }
}
