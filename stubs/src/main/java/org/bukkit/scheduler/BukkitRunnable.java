// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}
}
