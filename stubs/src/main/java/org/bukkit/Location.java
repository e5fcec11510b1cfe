// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

public class Location implements Cloneable {
	private World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		return (world == null ? "?" : world.getName()) + " " + x + "," + y + "," + z;
	}
}
