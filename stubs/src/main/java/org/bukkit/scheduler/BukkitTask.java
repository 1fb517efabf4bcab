// Stand-in for Paper's API: a task waiting in the scheduler.
package org.bukkit.scheduler;

import java.util.List;

public class BukkitTask {
    final Runnable task;
    final long period;
    long dueTick;
    private final List<BukkitTask> queue;

    BukkitTask(Runnable task, long dueTick, long period, List<BukkitTask> queue) {
        this.task = task;
        this.dueTick = dueTick;
        this.period = period;
        this.queue = queue;
    }

    public void cancel() {
        queue.remove(this);
    }
}
