// Stand-in for the Bukkit API (in-memory test server): priorities of service providers.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
