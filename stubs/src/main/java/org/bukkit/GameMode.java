// Stand-in for the Bukkit API (in-memory test server): player game modes.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
