// Stand-in for the Bukkit API (in-memory test server): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
