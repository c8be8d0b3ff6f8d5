/*
 * A single drop action that reports whether it is initialized and is applied through make with
 * death data.
 */
package com.weltalin.pxrpg.api.mob;

public interface DropExecutor {
    boolean isInitialize();
    void make(MobDeathData mobDeathData);
    void initialize();
}
