// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
	UUID getUniqueId();

	String getDisplayName();

	World getWorld();

	Location getLocation();

	boolean teleport(Location location);

	Player getKiller();

	double getMaxHealth();

	void setHealth(double health);

	void setFoodLevel(int value);

	void setSaturation(float value);

	void setLevel(int level);

	void setExp(float exp);

	void giveExpLevels(int amount);

	boolean addPotionEffect(PotionEffect effect);

	void setScoreboard(Scoreboard scoreboard);
}
