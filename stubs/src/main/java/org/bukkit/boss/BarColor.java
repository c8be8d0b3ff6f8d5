// Stand-in for the Bukkit API (in-memory test server): boss bar colours.
package org.bukkit.boss;

public enum BarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
