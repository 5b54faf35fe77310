// Stand-in for the Bukkit API: runs a task later on a daemon thread (a tick is 50 ms).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(delay * 50);
			} catch (InterruptedException e) {
				return;
			}
			task.run();
		});
		thread.setDaemon(true);
		thread.start();
		return 0;
	}
}
