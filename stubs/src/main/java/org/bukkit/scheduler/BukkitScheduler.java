// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** delay and period are in ticks, 20 a second. */
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
