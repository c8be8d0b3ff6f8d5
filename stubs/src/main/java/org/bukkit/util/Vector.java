// Stand-in for the Bukkit API (in-memory test server): a mutable 3D vector.
package org.bukkit.util;

import java.util.Objects;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector)) return false;
        Vector v = (Vector) o;
        return Math.abs(x - v.x) < 1e-6 && Math.abs(y - v.y) < 1e-6 && Math.abs(z - v.z) < 1e-6;
    }

    /**
     * Hashes the coordinates rounded to millionths in this stub, unlike Bukkit, which hashes their
     * exact double bits.
     */
    @Override
    public int hashCode() { return Objects.hash(Math.round(x * 1e6), Math.round(y * 1e6), Math.round(z * 1e6)); }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
