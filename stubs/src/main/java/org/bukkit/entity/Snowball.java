// Stand-in for the Bukkit API (in-memory test server): a thrown or shot Snowball.
package org.bukkit.entity;

public interface Snowball extends Projectile {}
