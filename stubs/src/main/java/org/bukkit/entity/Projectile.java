// Stand-in for the Bukkit API (in-memory test server): a projectile with its shooter.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
}
