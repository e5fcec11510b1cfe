// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event implements Cancellable {
	private final World world;
	private final boolean to;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	public boolean toWeatherState() {
		return to;
	}
}
