// Stand-in for the Bukkit API (in-memory test server): handler priorities, run in declaration order.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
