// Stand-in for the Bukkit API (in-memory test server): a thrown or shot Arrow.
package org.bukkit.entity;

public interface Arrow extends Projectile {}
