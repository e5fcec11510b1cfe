// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);

	void setSuffix(String suffix);

	void setAllowFriendlyFire(boolean enabled);

	void setCanSeeFriendlyInvisibles(boolean enabled);

	@Deprecated
	void addPlayer(OfflinePlayer player);

	@Deprecated
	boolean removePlayer(OfflinePlayer player);
}
