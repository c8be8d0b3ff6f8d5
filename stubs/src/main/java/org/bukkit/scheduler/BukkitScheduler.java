// Stand-in for the Bukkit API (in-memory test server): tick-driven task scheduler. Tasks run only when the server ticks: each tick runs, in order of
// due tick then id, every task due by then. A delay below 1 means the next tick. "Asynchronous"
// tasks also run on the ticking thread, so tests stay deterministic.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long due, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.due = due;
            this.period = period;
        }

        @Override public int getTaskId() { return id; }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (task == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled: " + plugin.getName());
        Task t = new Task(nextId++, plugin, task, sync, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, -1); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, -1); }
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, false, delay, -1); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, false, delay, Math.max(1, period)); }

    public synchronized void cancelTask(int taskId) {
        for (Task t : tasks) if (t.id == taskId) t.cancelled = true;
        tasks.removeIf(t -> t.cancelled);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.owner == plugin) t.cancelled = true;
        tasks.removeIf(t -> t.cancelled);
    }

    public synchronized long getCurrentTick() { return currentTick; }

    /** Advances one tick and runs the tasks due by then. Exceptions are printed and do not stop other tasks. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++currentTick;
            for (Task t : tasks) if (!t.cancelled && t.due <= now) due.add(t);
            due.sort(Comparator.<Task>comparingLong(t -> t.due).thenComparingInt(t -> t.id));
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            synchronized (this) {
                if (t.period > 0) t.due = now + t.period;
                else tasks.remove(t);
            }
            try {
                t.runnable.run();
            } catch (Throwable e) {
                System.err.println("Task #" + t.id + " for " + t.owner.getName() + " generated an exception");
                e.printStackTrace();
            }
        }
    }
}
