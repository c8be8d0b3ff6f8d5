// Stand-in for the Bukkit API (in-memory test server): marker for classes holding event handlers.
package org.bukkit.event;

public interface Listener {}
