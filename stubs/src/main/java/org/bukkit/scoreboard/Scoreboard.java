// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
	/** @throws IllegalArgumentException if the name is taken */
	Objective registerNewObjective(String name, String criteria);

	Objective getObjective(String name);

	/** @throws IllegalArgumentException if the name is taken */
	Team registerNewTeam(String name);

	Team getTeam(String name);

	Set<String> getEntries();

	void resetScores(String entry);
}
