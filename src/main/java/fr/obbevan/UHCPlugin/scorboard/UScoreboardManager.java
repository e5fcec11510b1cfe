/*
 * Keeps one sidebar scoreboard per player, held in a shared static map by UUID, and redraws the
 * lines of every board when game state changes. Each line is a label from display followed by a
 * yellow value. An update finds the line by its label prefix, resets that entry and writes a new
 * one at the same score. sendLine must run on a board first, because the update methods only
 * replace entries that already exist.
 */
package fr.obbevan.UHCPlugin.scorboard;

import fr.obbevan.UHCPlugin.UHCPlugin;
import fr.obbevan.UHCPlugin.game.Config;
import fr.obbevan.UHCPlugin.game.GameManager;
import fr.obbevan.UHCPlugin.team.UTeam;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class UScoreboardManager
{
	/**
	 * Keyed by player UUID; UTeam also walks this map to mirror its team on every board.
	 */
	public static HashMap<UUID, UScoreboardManager> scoreboards = new HashMap<UUID, UScoreboardManager>();
	/**
	 * Sidebar labels in display order. Indices 2 and 6 are blank spacers of one and two spaces, so
	 * they stay distinct entries, and init leaves them as they are. A label that begins with
	 * another label would be matched by the wrong update.
	 */
	private static String[] display = {"players : ", "teams : ", " " ,"timer : ", "timer border : ", "timer pvp : ","  ", "border : ","kills : "};

	private Scoreboard scoreboard;
	private Objective objective;
	private Player player;
	private int kills = 0;
	private String name;

	/**
	 * Creates at most one board per player UUID. A new board also gets every existing team
	 * registered, so team prefixes show on it, and during a game the health per showHealth.
	 */
	public static UScoreboardManager getNewScoreboard(Player player)
	{
		if(!scoreboards.containsKey(player.getUniqueId()))
		{
			scoreboards.put(player.getUniqueId(), new UScoreboardManager(player));
			for(Map.Entry<String, UTeam> e : GameManager.getInstance().teams.entrySet())
			{
				e.getValue().addToScorebord(scoreboards.get(player.getUniqueId()).getScoreboard());
			}
			if(GameManager.getInstance().isRunning())
				updateLIFEDisplay();
		}
		return scoreboards.get(player.getUniqueId());
	}

	public static void removeScoreboard(Player player)
	{
		// Only drops the map entry, so later broadcasts skip this player; the board already set on
		// the player is left in place.
		scoreboards.remove(player.getUniqueId());
	}

	public static void init()
	{
		// Each config key falls back to the built-in label. Labels should be set before sendLine,
		// since later updates match existing entries by these strings.
		display[0]=UHCPlugin.getInstance().getConfig().getString("scoreboard_players",display[0] );
		display[1]=UHCPlugin.getInstance().getConfig().getString("scoreboard_teams",display[1] );
		display[3]=UHCPlugin.getInstance().getConfig().getString("scoreboard_timer",display[3] );
		display[4]=UHCPlugin.getInstance().getConfig().getString("scoreboard_timeBorder",display[4] );
		display[5]=UHCPlugin.getInstance().getConfig().getString("scoreboard_timePVP",display[5] );
		display[7]=UHCPlugin.getInstance().getConfig().getString("scoreboard_bordersCoords",display[7] );
		display[8]=UHCPlugin.getInstance().getConfig().getString("scoreboard_kills",display[8] );
	}

	public static void updateLIFEDisplay()
	{
		for(Map.Entry<UUID, UScoreboardManager> e : scoreboards.entrySet())
		{
			// Drops any LIFE objective first, because Bukkit rejects a second objective of that name,
			// then shows health again only when the option is on.
			if(e.getValue().getScoreboard().getObjective("LIFE") != null)
				e.getValue().getScoreboard().getObjective("LIFE").unregister();
			if(Config.showHealth.getValue())
				e.getValue().getScoreboard().registerNewObjective("LIFE", "health").setDisplaySlot(DisplaySlot.PLAYER_LIST);
		}
	}

	public UScoreboardManager(Player player)
	{
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		this.name="usc";
		this.name+=UHCPlugin.getInstance().getNewUid();
		this.player=player;
		// The board is shown to the player at once, but its sidebar stays empty until sendLine
		// adds lines.
		player.setScoreboard(this.scoreboard);
		this.objective = this.scoreboard.registerNewObjective(name,"dummy");
		this.objective.setDisplayName(UHCPlugin.getInstance().getConfig().getString("title"));
		this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	}

	public static void updateTimers()
	{
		for(Map.Entry<UUID, UScoreboardManager> m : scoreboards.entrySet())
			m.getValue().p_updateTimers();
	}

	public static void updateTeamsAndPlayers()
	{
		for(Map.Entry<UUID, UScoreboardManager> m : scoreboards.entrySet())
			m.getValue().p_updateTeamsAndPlayers();
	}

	public static void updateBorder()
	{
		for(Map.Entry<UUID, UScoreboardManager> m : scoreboards.entrySet())
			m.getValue().p_updateBorder();
	}

	public static void updateKills(Player killer)
	{
		// Only the killer's own counter rises, and only if the killer has a board; every board is
		// then redrawn, each showing its own player's count.
		if(scoreboards.containsKey(killer.getUniqueId()))
			scoreboards.get(killer.getUniqueId()).kills++;
		for(Map.Entry<UUID, UScoreboardManager> m : scoreboards.entrySet())
			m.getValue().p_updateKills();
	}

	public void p_updateKills()
	{
		for(String entry : scoreboard.getEntries())
		{
			if(entry.startsWith(display[8])==true)
			{
				scoreboard.resetScores(entry);
				objective.getScore(display[8] + ChatColor.YELLOW + kills).setScore(-8);
			}
		}
	}

	private void p_updateTimers()
	{
		for(String entry : scoreboard.getEntries())
		{
			if(entry.startsWith(display[3])==true)
			{
				scoreboard.resetScores(entry);
					objective.getScore(display[3] + ChatColor.YELLOW + formatTime(GameManager.getInstance().timer)).setScore(-3);
				continue;
			}
			// The border countdown is redrawn only while timer <= borderTime, and after that the
			// line keeps its last value. Example: borderTime 600 and timer 590 give 10 seconds,
			// shown as 00:10.
			if(entry.startsWith(display[4])==true)
			{
				if(GameManager.getInstance().timer-GameManager.getInstance().borderTime<=0)
				{
					scoreboard.resetScores(entry);
					objective.getScore(display[4] + ChatColor.YELLOW + formatTime(GameManager.getInstance().borderTime-GameManager.getInstance().timer)).setScore(-4);
					continue;
				}
			}
			if(entry.startsWith(display[5])==true)
			{
				// Same rule for PVP: the line stops changing once timer passes timeBeforePVP.
				if(GameManager.getInstance().timer-GameManager.getInstance().timeBeforePVP<=0)
				{
					scoreboard.resetScores(entry);
					objective.getScore(display[5] + ChatColor.YELLOW + formatTime(GameManager.getInstance().timeBeforePVP-GameManager.getInstance().timer)).setScore(-5);
				}
			}
		}
	}

	private void p_updateTeamsAndPlayers()
	{
		for(String entry : scoreboard.getEntries())
		{
			if(entry.startsWith(display[0])==true)
			{
				scoreboard.resetScores(entry);
				objective.getScore(display[0] + ChatColor.YELLOW + GameManager.getInstance().getIngamePlayers()).setScore(0);
			}
			else if(entry.startsWith(display[1])==true)
			{
				scoreboard.resetScores(entry);
				objective.getScore(display[1] + ChatColor.YELLOW + GameManager.getInstance().getAliveTeams()).setScore(-1);
			}
		}
	}

	private void p_updateBorder()
	{
		for(String entry : scoreboard.getEntries())
		{
			if(entry.startsWith(display[7])==true)
			{
				scoreboard.resetScores(entry);
				// The cast binds to borderSize before % and /, so s is half the size rounded up:
				// size 1001 gives 1 + 500 = 501, shown as 501/-501.
				int s = (int) GameManager.getInstance().borderSize%2+(int) GameManager.getInstance().borderSize/2;
				objective.getScore(display[7] + ChatColor.YELLOW + s + "/" + -(s) ).setScore(-7);
			}
		}
	}

	public void sendLine()
	{
		// Scores are -i, and the sidebar sorts from high to low, so lines appear in array order
		// with players at the top.
		for(int i = 0;i<display.length;i++)
			objective.getScore(display[i]).setScore(-i);
		// The bare labels just written are then replaced by label-plus-value entries.
		p_updateTimers();
		p_updateTeamsAndPlayers();
		p_updateBorder();
		p_updateKills();
	}

	public Player getPlayer()
	{
		return player;
	}

	public Scoreboard getScoreboard(){
		return this.scoreboard;
	}
	
	private String formatTime(int time)
	{
		// Minutes and seconds, each padded to two digits. Minutes are not capped, so 125 gives
		// 02:05 and 3725 gives 62:05.
		return (time/60<10?"0":"")+time/60+":"+(time%60<10?"0":"")+time%60;
	}

}
