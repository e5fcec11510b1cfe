// Stand-in for a Minecraft server's scoreboards (the Bukkit 1.12.2 Scoreboard, Objective, Score and Team).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

class StandInScoreboard implements Scoreboard {
	private final Map<String, StandInObjective> objectives = new LinkedHashMap<>();
	final Map<String, StandInTeam> teams = new LinkedHashMap<>();

	@Override
	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		StandInObjective objective = new StandInObjective(name, criteria);
		objectives.put(name, objective);
		return objective;
	}

	@Override
	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	@Override
	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		StandInTeam team = new StandInTeam();
		teams.put(name, team);
		return team;
	}

	@Override
	public Team getTeam(String name) {
		return teams.get(name);
	}

	/** A copy, so that scores may be reset while it is walked. */
	@Override
	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		for (StandInObjective objective : objectives.values())
			entries.addAll(objective.scores.keySet());
		return entries;
	}

	@Override
	public void resetScores(String entry) {
		for (StandInObjective objective : objectives.values())
			objective.scores.remove(entry);
	}

	/** The sidebar's rows, highest score first, the teams, and the player-list objective. */
	List<String> describe() {
		List<String> lines = new ArrayList<>();
		String list = "none";
		for (StandInObjective objective : objectives.values()) {
			if (objective.slot == DisplaySlot.PLAYER_LIST)
				list = objective.name + " (" + objective.criteria + ")";
			if (objective.slot != DisplaySlot.SIDEBAR)
				continue;
			lines.add("sidebar: " + StandInServer.plain(String.valueOf(objective.displayName)));
			objective.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
					.forEach(e -> lines.add("  " + StandInServer.plain(e.getKey()) + " = " + e.getValue()));
		}
		teams.forEach((name, team) -> lines.add("team " + name + ": prefix " + colour(team.prefix) + ", members "
				+ team.entries + ", friendly fire " + team.friendlyFire));
		lines.add("player list: " + list);
		return lines;
	}

	private static String colour(String prefix) {
		for (ChatColor c : ChatColor.values())
			if (c.toString().equals(prefix))
				return c.name();
		return StandInServer.plain(prefix);
	}

	private class StandInObjective implements Objective {
		final String name;
		final String criteria;
		String displayName;
		DisplaySlot slot;
		final Map<String, Integer> scores = new LinkedHashMap<>();

		StandInObjective(String name, String criteria) {
			this.name = name;
			this.criteria = criteria;
			this.displayName = name;
		}

		@Override
		public void setDisplayName(String displayName) {
			// Any length is kept here, while Bukkit rejects a display name longer than 32
			// characters.
			this.displayName = displayName;
		}

		/** One objective a slot: it takes the slot from any other. */
		@Override
		public void setDisplaySlot(DisplaySlot slot) {
			for (StandInObjective other : objectives.values())
				if (other.slot == slot)
					other.slot = null;
			this.slot = slot;
		}

		@Override
		public Score getScore(String entry) {
			return score -> scores.put(entry, score);
		}

		@Override
		public void unregister() {
			// The removed objective stays usable here, while in Bukkit any later call on it throws
			// IllegalStateException.
			objectives.remove(name);
		}
	}

	static class StandInTeam implements Team {
		String prefix = "";
		String suffix = "";
		boolean friendlyFire = true;
		boolean seeFriendlyInvisibles = true;
		final Set<String> entries = new LinkedHashSet<>();

		@Override
		public void setPrefix(String prefix) {
			// Any length is kept here, and setSuffix does the same, while Bukkit rejects a prefix
			// or suffix longer than 16 characters.
			this.prefix = prefix;
		}

		@Override
		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public void setAllowFriendlyFire(boolean enabled) {
			friendlyFire = enabled;
		}

		@Override
		public void setCanSeeFriendlyInvisibles(boolean enabled) {
			seeFriendlyInvisibles = enabled;
		}

		@Override
		public void addPlayer(OfflinePlayer player) {
			entries.add(player.getName());
		}

		@Override
		public boolean removePlayer(OfflinePlayer player) {
			return entries.remove(player.getName());
		}
	}
}
