// Stand-in for the Bukkit API (in-memory test server): a thrown or shot Egg.
package org.bukkit.entity;

public interface Egg extends Projectile {}
