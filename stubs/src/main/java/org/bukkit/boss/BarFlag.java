// Stand-in for the Bukkit API (in-memory test server): boss bar flags.
package org.bukkit.boss;

public enum BarFlag { DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG }
