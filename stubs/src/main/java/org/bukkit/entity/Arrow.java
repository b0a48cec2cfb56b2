// Stand-in for the Bukkit server API: an arrow (the real one comes through Projectile/AbstractArrow).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Entity {

    private ProjectileSource shooter;

    public Arrow(Location location) {
        super(EntityType.ARROW, location);
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource source) {
        this.shooter = source;
    }
}
