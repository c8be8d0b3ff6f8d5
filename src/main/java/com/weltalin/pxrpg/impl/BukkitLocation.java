/*
 * Wraps a Bukkit Location as the plugin's location adapter; its coordinate and rotation setters
 * change the wrapped Location in place. World lookup and distance convert between adapter and
 * Bukkit types through the inherited control's Bukkit API.
 */
package com.weltalin.pxrpg.impl;

import com.weltalin.pxrpg.api.adapter.AdapterLocation;
import com.weltalin.pxrpg.api.adapter.AdapterWorld;

import org.bukkit.Location;

public class BukkitLocation extends ObjectAdapter implements AdapterLocation {
    private final Location location;

    public BukkitLocation(Location location) {
        super(location);
        this.location=location;

    }

    @Override
    public double getX() {
        return location.getX();
    }

    @Override
    public double getY() {
        return location.getY();
    }

    @Override
    public double getZ() {
        return location.getZ();
    }

    @Override
    public void setX(double x) {
        location.setX(x);
    }

    @Override
    public void setY(double y) {
        location.setY(y);
    }

    @Override
    public void setZ(double z) {
        location.setZ(z);
    }

    @Override
    public void setYaw(float yaw) {
        location.setYaw(yaw);
    }

    @Override
    public float getYaw() {
        return location.getYaw();
    }

    @Override
    public float getPitch() {
        return location.getPitch();
    }

    @Override
    public void setPitch(float pitch) {
        location.setPitch(pitch);
    }

    @Override
    public AdapterWorld getWorld() {
        return mainControl.getBukkitApi().toPxRpgWorld(location.getWorld());
    }

    @Override
    public double distance(AdapterLocation location){
        Location loc=mainControl.getBukkitApi().toBukkitLocation(location);
        // Worlds are compared by reference, and different worlds give -1. Otherwise the result is
        // the Euclidean distance: (0,0,0) to (3,4,0) gives 5.
        if (loc.getWorld()!=this.location.getWorld()) return -1;
        return this.location.distance(loc);
    }
}
