// Stand-in for the helper library com.weltalin.tools: the drift of a floating text per tick.
package com.weltalin.tools.holo;

public class Velocity {
    private final double x;
    private final double y;
    private final double z;

    public Velocity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
