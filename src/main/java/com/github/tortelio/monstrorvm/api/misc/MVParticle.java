package com.github.tortelio.monstrorvm.api.misc;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * A particle and how many of it are spawned.
 */
public class MVParticle {
    public Particle particle;
    public int amount;

    public MVParticle(Particle particle, int amount) {
        this.particle = particle;
        this.amount = amount;
    }

    /**
     * @param location Where the particles are spawned
     */
    public void spawnParticle(Location location) {
        location.getWorld().spawnParticle(particle, location, amount);
    }
}
