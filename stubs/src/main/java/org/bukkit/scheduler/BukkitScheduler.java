package org.bukkit.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler. Ticks are real time, 50 ms each; a delay of 0 runs on the next
 * tick, never before the scheduling call returns.
 */
public class BukkitScheduler {

  private final ScheduledThreadPoolExecutor ticks = new ScheduledThreadPoolExecutor(4);

  public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    return new BukkitTask(ticks.schedule(task, Math.max(delay, 1) * 50,
        TimeUnit.MILLISECONDS));
  }

  public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    return new BukkitTask(ticks.scheduleAtFixedRate(task, Math.max(delay, 1) * 50,
        Math.max(period, 1) * 50, TimeUnit.MILLISECONDS));
  }

  public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
    return runTaskLater(plugin, task, 0);
  }
}
