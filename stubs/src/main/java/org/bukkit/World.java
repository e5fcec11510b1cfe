// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	boolean setSpawnLocation(int x, int y, int z);

	WorldBorder getWorldBorder();

	void setDifficulty(Difficulty difficulty);

	boolean setGameRuleValue(String rule, String value);

	void setTime(long time);

	void setPVP(boolean pvp);

	Item dropItemNaturally(Location location, ItemStack item);
}
