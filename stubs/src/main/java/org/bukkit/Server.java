// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(UUID id);

	OfflinePlayer getOfflinePlayer(UUID id);

	int broadcastMessage(String message);

	PluginManager getPluginManager();

	PluginCommand getPluginCommand(String name);

	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Iterator<Recipe> recipeIterator();

	ItemFactory getItemFactory();
}
