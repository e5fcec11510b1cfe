// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/**
	 * Replaces any server already set in this stub, unlike Bukkit, which throws
	 * UnsupportedOperationException when a server is already set.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return server.createInventory(owner, size, title);
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static ItemFactory getItemFactory() {
		return server.getItemFactory();
	}
}
