/*
 * Holds a team's members by UUID and mirrors the team as a Bukkit team of the same generated name
 * on every board in UScoreboardManager.scoreboards. The constructor registers it on the boards
 * that exist now, and addToScorebord covers boards made later. Each board must carry the team
 * before addPlayer, removePlayer, setColor or setFriendlyFire look it up by name, because getTeam
 * would otherwise return null.
 */
package fr.obbevan.UHCPlugin.team;

import fr.obbevan.UHCPlugin.UHCPlugin;
import fr.obbevan.UHCPlugin.game.GameManager;
import fr.obbevan.UHCPlugin.scorboard.UScoreboardManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class UTeam 
{
	private String name;
	private String prefix;
	private String suffix;
	/**
	 * Source of membership; addPlayer keeps it free of duplicates, and it includes offline
	 * players.
	 */
	public ArrayList<UUID> players = new ArrayList<>();
	private boolean friendlyFire = false;

	public UTeam(ChatColor color)
	{
		this.name = "team";
		this.name += UHCPlugin.getInstance().getNewUid();
		this.prefix = color+"";
		// The reset suffix stops the team color from running past the member's name.
		this.suffix = ChatColor.RESET+"";
		
		for(Map.Entry<UUID, UScoreboardManager> e : UScoreboardManager.scoreboards.entrySet())
		{
			Team t = e.getValue().getScoreboard().registerNewTeam(this.name);
			t.setPrefix(prefix);
			t.setSuffix(suffix);
			t.setCanSeeFriendlyInvisibles(false);
			t.setAllowFriendlyFire(friendlyFire);
		}
	}

	public void teleportTeam(Location l)
	{
		// Members who are offline are left where they are; they come back through onJoinPlayer.
		for(UUID u : this.players)
			if(Bukkit.getPlayer(u) != null)
				Bukkit.getPlayer(u).teleport(l);
	}

	public void removePlayer(Player player) 
	{
		// Players not in the team are ignored, so no board is touched.
		if (!this.players.contains(player.getUniqueId())) 
		{
			return;
		}
		this.players.remove(player.getUniqueId());

		for(Map.Entry<UUID, UScoreboardManager> e : UScoreboardManager.scoreboards.entrySet())
		{
			e.getValue().getScoreboard().getTeam(this.name).removePlayer(player);
		}
	}

	public void addPlayer(Player player) {
		if (this.players.contains(player.getUniqueId())) {
			return;
		}
		this.players.add(player.getUniqueId());
		for(Map.Entry<UUID, UScoreboardManager> e : UScoreboardManager.scoreboards.entrySet())
		{
			e.getValue().getScoreboard().getTeam(this.name).addPlayer(player);
		}
	}

	/**
	 * True for any member, online or not; hasIngamePlayers counts only those GameManager still
	 * holds in game.
	 */
	public boolean hasPlayer() 
	{
		return !this.players.isEmpty();
	}

	public boolean hasIngamePlayers()
	{
		for(UUID u : this.players)
		{
			if(GameManager.getInstance().isPlayerIngame(u))
				return true;
		}
		return false;
	}

	/**
	 * Only the prefix changes on each board; the suffix stays a reset code.
	 */
	public void setColor(ChatColor color)
	{
		this.prefix = color+"";
		for(Map.Entry<UUID, UScoreboardManager> e : UScoreboardManager.scoreboards.entrySet())
		{
			e.getValue().getScoreboard().getTeam(this.name).setPrefix(this.prefix);
		}
	}

	public void setFriendlyFire(boolean bool)
	{
		this.friendlyFire = bool;
		for(Map.Entry<UUID, UScoreboardManager> e : UScoreboardManager.scoreboards.entrySet())
		{
			e.getValue().getScoreboard().getTeam(this.name).setAllowFriendlyFire(this.friendlyFire);
		}
	}
	
	/**
	 * Returns the color code string stored as the prefix, not a ChatColor.
	 */
	public String getColor()
	{
		return this.prefix;
	}

	/**
	 * Must apply the same settings as the constructor, or newer boards show the team differently.
	 * The members go on the new board too, offline ones included.
	 */
	public void addToScorebord(Scoreboard s) 
	{
		Team t = s.registerNewTeam(this.name);
		t.setPrefix(this.prefix);
		t.setSuffix(this.suffix);
		t.setCanSeeFriendlyInvisibles(false);
		t.setAllowFriendlyFire(friendlyFire);
		for(UUID u : this.players)
			t.addPlayer(Bukkit.getOfflinePlayer(u));
	}
}
