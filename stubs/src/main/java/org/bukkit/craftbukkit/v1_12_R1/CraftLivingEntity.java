// Stand-in for the Bukkit API (in-memory test server): a living entity: health, damage (fires EntityDamage(ByEntity)Event, sends a hurt status packet),
// death (fires EntityDeathEvent, drops the drops, removes the entity) and projectiles.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityStatus;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Keeps health in a field. damage fires a damage event and, unless cancelled, applyDamage
 * broadcasts status 2 to the world, records a player or a player's projectile as killer, and calls
 * die at zero. die fires EntityDeathEvent with an empty drop list and no experience, then removes
 * the entity at once. Unlike the game, damage never checks the no-damage ticks, and every
 * non-player uses an eye height of 1.5.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private double health = 20;
    private double maxHealth = 20;
    private Player killer;
    private int noDamageTicks;
    private int maxNoDamageTicks = 20;
    private double lastDamage;

    public CraftLivingEntity(CraftServer server, EntityType type, Location location, UUID uuid) {
        super(server, type, location, uuid);
    }

    @Override public boolean isDead() { return super.isDead() || health <= 0; }
    @Override public double getHealth() { return health; }
    @Override public double getMaxHealth() { return maxHealth; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
        boolean wasAlive = this.health > 0;
        this.health = health;
        if (wasAlive && health <= 0) die();
    }

    @Override
    public void setMaxHealth(double health) {
        if (health <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
        this.maxHealth = health;
        if (this.health > health) this.health = health;
    }

    @Override public void damage(double amount) { damage(amount, null); }

    @Override
    public void damage(double amount, Entity source) {
        if (isDead()) return;
        EntityDamageEvent event = source == null
                ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        applyDamage(event.getFinalDamage(), source);
    }

    /** Lowers health without firing a damage event (the event was already fired). */
    public void applyDamage(double amount, Entity source) {
        if (isDead() || amount <= 0) return;
        lastDamage = amount;
        if (source instanceof Player) killer = (Player) source;
        else if (source instanceof Projectile && ((Projectile) source).getShooter() instanceof Player) killer = (Player) ((Projectile) source).getShooter();
        server.broadcastPacket(getWorld(), new PacketPlayOutEntityStatus(getEntityId(), (byte) 2));
        health = Math.max(0, health - amount);
        if (health <= 0) die();
    }

    /** Called once when health reaches 0. */
    protected void die() {
        List<ItemStack> drops = new ArrayList<>();
        server.getPluginManager().callEvent(new EntityDeathEvent(this, drops, 0));
        for (ItemStack drop : drops) if (drop != null && drop.getType() != org.bukkit.Material.AIR) getWorld().dropItemNaturally(getLocation(), drop);
        remove();
    }

    @Override
    public Location getEyeLocation() { return getLocation().add(0, getType() == EntityType.PLAYER ? 1.62 : 1.5, 0); }

    @Override public Player getKiller() { return killer; }
    @Override public int getNoDamageTicks() { return noDamageTicks; }
    @Override public void setNoDamageTicks(int ticks) { this.noDamageTicks = ticks; }

    void tickEntity() { if (noDamageTicks > 0) noDamageTicks--; }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) { return launchProjectile(projectile, null); }

    /** Creates the projectile, fires ProjectileLaunchEvent and removes the projectile when cancelled. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        CraftProjectile p = CraftProjectile.create(server, projectile, getEyeLocation(), this);
        p.setVelocity(velocity != null ? velocity : getLocation().getDirection().multiply(1.5));
        ((CraftWorld) getWorld()).addEntity(p);
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(p);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) p.remove();
        return (T) p;
    }
}
