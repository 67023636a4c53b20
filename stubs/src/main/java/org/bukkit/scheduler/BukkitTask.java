/*
 * Wraps the stub scheduler's future; cancelling stops later runs but never interrupts one already
 * running.
 */
package org.bukkit.scheduler;

import java.util.concurrent.Future;

/** Stand-in for Bukkit's BukkitTask. */
public class BukkitTask {

  private final Future<?> future;

  BukkitTask(Future<?> future) {
    this.future = future;
  }

  public void cancel() {
    future.cancel(false);
  }
}
