// Stand-in for Paper's API: runs tasks on the server's tick count, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1L, 0L);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0L);
    }

    /** A period of zero or less runs the task once; a delay under one tick waits for the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1L, delay), period, tasks);
        tasks.add(scheduled);
        return scheduled;
    }

    public List<BukkitTask> getPendingTasks() {
        return List.copyOf(tasks);
    }

    /** Advances one tick and runs the tasks due on it, skipping those cancelled meanwhile. */
    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : List.copyOf(tasks)) {
            if (scheduled.dueTick != currentTick || !tasks.contains(scheduled)) {
                continue;
            }
            if (scheduled.period > 0) {
                scheduled.dueTick += scheduled.period;
            } else {
                tasks.remove(scheduled);
            }
            scheduled.task.run();
        }
    }
}
