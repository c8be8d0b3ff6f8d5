// Stand-in for the Bukkit API (in-memory test server): a living entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
    Location getEyeLocation();
    Player getKiller();
    int getNoDamageTicks();
    void setNoDamageTicks(int ticks);
}
