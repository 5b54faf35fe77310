// Stand-in for the Bukkit API: runs a task later while it holds the server, as its main thread would (a tick is 50 ms).
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Server server;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(delay * 50);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (server) {
				task.run();
			}
		});
		thread.setDaemon(true);
		thread.start();
		// Every task gets id 0 here; Bukkit returns a distinct id.
		return 0;
	}
}
