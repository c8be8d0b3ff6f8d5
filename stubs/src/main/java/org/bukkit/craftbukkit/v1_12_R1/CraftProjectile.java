// Stand-in for the Bukkit API (in-memory test server): projectiles (arrow, egg, snowball) with their shooter.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.projectiles.ProjectileSource;

public abstract class CraftProjectile extends CraftEntity implements Projectile {
    private ProjectileSource shooter;

    protected CraftProjectile(CraftServer server, EntityType type, Location location, ProjectileSource shooter) {
        super(server, type, location, null);
        this.shooter = shooter;
    }

    @Override public ProjectileSource getShooter() { return shooter; }

    /** A projectile of the kind the class (an interface or an implementation class) names; not yet in a world. */
    public static CraftProjectile create(CraftServer server, Class<?> kind, Location location, ProjectileSource shooter) {
        // Only arrows, eggs and snowballs are known here; CraftBukkit's launchProjectile also
        // makes ender pearls, potions and fireballs, among others.
        if (Arrow.class.isAssignableFrom(kind)) return new CraftArrow(server, location, shooter);
        if (Egg.class.isAssignableFrom(kind)) return new CraftEgg(server, location, shooter);
        if (Snowball.class.isAssignableFrom(kind)) return new CraftSnowball(server, location, shooter);
        throw new IllegalArgumentException("Unsupported projectile " + kind.getName());
    }

    public static class CraftArrow extends CraftProjectile implements Arrow {
        public CraftArrow(CraftServer server, Location location, ProjectileSource shooter) { super(server, EntityType.ARROW, location, shooter); }
    }

    public static class CraftEgg extends CraftProjectile implements Egg {
        public CraftEgg(CraftServer server, Location location, ProjectileSource shooter) { super(server, EntityType.EGG, location, shooter); }
    }

    public static class CraftSnowball extends CraftProjectile implements Snowball {
        public CraftSnowball(CraftServer server, Location location, ProjectileSource shooter) { super(server, EntityType.SNOWBALL, location, shooter); }
    }
}
