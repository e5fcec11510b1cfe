/*
 * Runs one UHC match on the overworld: it builds teams and a roster of in-game players, starts the
 * match, advances it through a repeated update call, and ends it when at most one team still has
 * in-game players. Settings load from the plugin config when the manager is built. Player joins
 * and deaths are routed here. They read and change the same running and pause flags, the team map
 * and the player roster that start and update use. The static instance points at the most recently
 * constructed manager.
 */
package fr.obbevan.UHCPlugin.game;

import fr.obbevan.UHCPlugin.UHCPlugin;
import fr.obbevan.UHCPlugin.scorboard.UScoreboardManager;
import fr.obbevan.UHCPlugin.team.UTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GameManager
{
	private static GameManager instance;
	
	/**
	 * Roster of players taking part, filled by addPlayerToTeam and drained by deaths and removals;
	 * join handling and start use it to choose survival or spectator mode.
	 */
	private ArrayList<UUID> ingamePlayers = new ArrayList<>();
	public HashMap<String, UTeam> teams = new HashMap<>();
	
	private boolean running = false;
	private boolean pause = false;
	
	public int timer = 0;
	public int invincibilityTime = 10;
	/**
	 * Counts down once per update until the end-of-invincibility message; start sets it again, so
	 * this initial copy of the default is replaced before it matters.
	 */
	public int invincibilityLess = invincibilityTime;
	
	public double borderSize = 1000;
	// The border's size when the game started, set back when it ends, since the game shrinks borderSize itself.
	private double borderStartSize;
	public double borderFinalSize = 40;
	public int borderTime = 600;
	public double borderSpeed = 0.5;
	
	public int timeBeforePVP = 600;
	
	public GameManager()
	{
		instance = this;
		
		p_getConfig();
	}
	
	/**
	 * Overwrites the field defaults with config values, using the same defaults when a key is
	 * absent.
	 */
	private void p_getConfig()
	{
		borderSize = UHCPlugin.getInstance().getConfig().getInt("borderSize", 1000);
		borderFinalSize = UHCPlugin.getInstance().getConfig().getInt("borderFinalSize" ,40);
		borderTime = UHCPlugin.getInstance().getConfig().getInt("borderTime", 600);
		borderSpeed = UHCPlugin.getInstance().getConfig().getDouble("borderSpeed", 0.5);
		
		timeBeforePVP = UHCPlugin.getInstance().getConfig().getInt("timeBeforePVP", 600);
		
		invincibilityTime = UHCPlugin.getInstance().getConfig().getInt("invincibilityTime", 10);
	}
	
	/**
	 * While a match runs, only rostered players return to survival and everyone else becomes a
	 * spectator. Between matches, joiners are put in adventure mode with empty inventories.
	 */
	public void onJoinPlayer(Player player)
	{
		if(running)
			if(ingamePlayers.contains(player.getUniqueId()))
			{
				player.setGameMode(GameMode.SURVIVAL);
				player.sendMessage(UHCPlugin.getInstance().getConfig().getString("onPlayerReconect","Welcome back !"));
			}
			else
			{
				player.setGameMode(GameMode.SPECTATOR);
				player.sendMessage(UHCPlugin.getInstance().getConfig().getString("onPlayerBecomeSpec","You are a spectator !"));
			}
		else
		{
			player.setGameMode(GameMode.ADVENTURE);
			player.getInventory().clear();
			
			// Sends the player to the lobby point at world spawn height when they are in another
			// world, outside the square of SIZE+1 blocks around the origin, or below HEIGHT.
			if(
					player.getLocation().getWorld() != UHCPlugin.overworld || 
					player.getLocation().getBlockX() > UHCPlugin.getInstance().SIZE + 1 || 
					player.getLocation().getBlockX() < -UHCPlugin.getInstance().SIZE - 1 || 
					player.getLocation().getBlockZ() > UHCPlugin.getInstance().SIZE + 1 || 
					player.getLocation().getBlockZ() < -UHCPlugin.getInstance().SIZE - 1 ||
					player.getLocation().getBlockY() < UHCPlugin.getInstance().HEIGHT
				)
				player.teleport(new Location(UHCPlugin.overworld, 0.5, UHCPlugin.getInstance().HEIGHT, 0.5));
			
			player.sendMessage(UHCPlugin.getInstance().getConfig().getString("onNewPlayerJoin","Hello !"));
			
			
		}
	}
	
	/**
	 * Only deaths of rostered players during a match count. Any other death keeps inventory and
	 * levels.
	 */
	public void onPlayerDeath(PlayerDeathEvent e)
	{
		if(running && ingamePlayers.contains(e.getEntity().getUniqueId()))
		{
			// Removing the player before counting alive teams lets this death end the match.
			ingamePlayers.remove(e.getEntity().getUniqueId());
			
			if(!Config.showDeathMessage.getValue())
				e.setDeathMessage(e.getEntity().getDisplayName() + " died");
			
			UScoreboardManager.updateTeamsAndPlayers();
			
			// Natural drops are cleared unless enabled, then every non-null slot of the configured
			// drop inventory is added on top.
			if(!Inventories.playerDrop.doNaturalDrop)
				e.getDrops().clear();
			
			for(Entry<Integer, ItemStack> entry : Inventories.playerDrop.value.getContent().entrySet())
				if(entry.getValue() != null)
					e.getDrops().add(entry.getValue());

			if(e.getEntity().getKiller() != null && e.getEntity().getKiller() instanceof Player)
			{
				UScoreboardManager.updateKills(e.getEntity().getKiller());
			}
			e.getEntity().setGameMode(GameMode.SPECTATOR);
			e.getEntity().sendMessage(UHCPlugin.getInstance().getConfig().getString("onPlayerBecomeSpec","You are a spectator !"));
			
			// With one team left, or none, the match ends. The border size is restored and every
			// online player is switched to creative.
			if(getAliveTeams() <= 1)
			{
				running = false;
				borderSize = borderStartSize;
				
				for(Player p : Bukkit.getServer().getOnlinePlayers())
				{
					p.setGameMode(GameMode.CREATIVE);
					
					if(!Config.infinityTNT.getValue())
					{
						p.getInventory().addItem(new ItemStack(Material.TNT, 1));
						p.getInventory().addItem(new ItemStack(Material.FLINT_AND_STEEL, 1));
					}
				}
				
				e.setKeepInventory(true);
				
				// At most one team can pass this test here, because getAliveTeams just returned 0
				// or 1. If the last players of every team died, no winner is announced.
				for(Entry<String, UTeam> t : teams.entrySet())
					if(t.getValue().hasIngamePlayers())
						Bukkit.getServer().broadcastMessage(UHCPlugin.getInstance().getConfig().getString("onWin","The team : ") + t.getValue().getColor() + t.getKey() + ChatColor.RESET + UHCPlugin.getInstance().getConfig().getString("onWin2"," has won !"));
			}
		}
		else
		{
			e.setKeepInventory(true);
			e.setKeepLevel(true);
		}
	}
	
	/**
	 * Nothing advances while stopped or paused. displayParams shows borderSpeed in blocks per
	 * second, and formatTime reads these counts as seconds, so each call stands for one second.
	 */
	public void update()
	{
		if(running && !pause)
		{
			timer++;
			UScoreboardManager.updateTimers();
			
			if(timer - borderTime >= 0)
			{
				if(borderSize > borderFinalSize)
				{
					// Once timer reaches borderTime, the border shrinks by borderSpeed per update
					// until it is no longer above borderFinalSize. The last step stops at the final
					// size if the gap is not a multiple of the speed. From 1000 to 40 at 0.5 this
					// takes 1920 updates.
					borderSize = Math.max(borderSize - borderSpeed, borderFinalSize);
					// The world border moves to the new size over one second.
					UHCPlugin.overworld.getWorldBorder().setSize(borderSize, 1);
					UScoreboardManager.updateBorder();
				}
			}
			
			// Fires only on the update where timer equals timeBeforePVP exactly. The first update
			// makes timer 1, so a value of 0 or less never enables PVP here.
			if(timer - timeBeforePVP == 0)
			{
				UHCPlugin.overworld.setPVP(true);
				Bukkit.broadcastMessage(ChatColor.RED+""+UHCPlugin.getInstance().getConfig().getString("onPVPOn","PVP is now available !"));
			}
			
			// The counter keeps going below zero, so the message is sent once, on the update that
			// reaches exactly 0.
			invincibilityLess--;
			if(invincibilityLess == 0)
				Bukkit.getServer().broadcastMessage(UHCPlugin.getInstance().getConfig().getString("onEndOfInvincibility","you are no longer invincible !"));
		}
	}
	
	/**
	 * Resumes a paused match, or else starts a new one. A call during a running, unpaused match
	 * does nothing.
	 */
	public void start()
	{
		if(pause)
		{
			pause = false;
			// A resume always restarts the countdown at 10 updates, whatever invincibilityTime is
			// set to.
			invincibilityLess = 10;
			
			UHCPlugin.overworld.setGameRuleValue("randomTickSpeed", "3");
		}
		else if(!running)
		{
			// A match needs at least two teams with rostered players.
			if(getAliveTeams() <= 1)
			{
				Bukkit.getServer().broadcastMessage(UHCPlugin.getInstance().getConfig().getString("onCommandExceptionNotEnoughTeams","Not Enough Teams !"));
				return;
			}
			running = true;
			timer = 0;
			// Saved so that onPlayerDeath can put borderSize back after the shrink in update.
			borderStartSize = borderSize;
			invincibilityLess = invincibilityTime;
			UHCPlugin.overworld.getWorldBorder().setCenter(0, 0);
			UHCPlugin.overworld.getWorldBorder().setSize(borderSize);
			UScoreboardManager.updateBorder();
			UHCPlugin.overworld.setTime(0);
			UHCPlugin.overworld.setGameRuleValue("doDaylightCycle", Config.doDayNightCycle.getValue()?"true":"false");
			UHCPlugin.overworld.setDifficulty(Difficulty.HARD);
			UHCPlugin.overworld.setGameRuleValue("naturalRegeneration", "false");
			
			UScoreboardManager.updateLIFEDisplay();
			
			// Removing through the iterator takes the recipe off the server, so banned items
			// cannot be crafted for the rest of the server's run.
			Iterator<Recipe> it = Bukkit.getServer().recipeIterator();
		    while(it.hasNext()) 
		    {
		        Recipe recipe = it.next();
		        if(recipe != null)
		        {
		        	switch(recipe.getResult().getType())
		        	{
		 			case ENCHANTMENT_TABLE:
		 				if(!Config.allowEnchantingTable.getValue())
		 					it.remove();
		 				break;
					case ANVIL:
						if(!Config.allowAnvil.getValue())
		 					it.remove();
						break;
					case BREWING_STAND_ITEM:
						if(!Config.allowPotions.getValue())
		 					it.remove();
						break;
					case SPECTRAL_ARROW:
						if(!Config.allowSpectralArrow.getValue())
		 					it.remove();
						break;
					case IRON_PICKAXE:
					case WOOD_PICKAXE:
					case STONE_PICKAXE:
					case DIAMOND_PICKAXE:
					case GOLD_PICKAXE:
						if(Config.noPickaxes.getValue())
		 					it.remove();
						break;
					default:
						break;
		        	}
		        }
		    }
			
		    for(Player p : Bukkit.getServer().getOnlinePlayers())
			{
				p.getInventory().clear();
				p.setHealth(p.getMaxHealth());
				p.setFoodLevel(20);
				p.setSaturation(20);
				p.setLevel(0);
				p.setExp(0);
				
				if(Config.infinityLevels.getValue())
					p.giveExpLevels(1000);
				if(Config.nightVision.getValue())
					p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 1, false, false));
				
				// Mode follows the roster: rostered players get survival and the start inventory,
				// and all others become spectators.
				p.setGameMode(ingamePlayers.contains(p.getUniqueId())?GameMode.SURVIVAL:GameMode.SPECTATOR);
				
				if(p.getGameMode() == GameMode.SPECTATOR)
					p.sendMessage(UHCPlugin.getInstance().getConfig().getString("onPlayerBecomeSpec","You are a spectator !"));
				else
					Inventories.startInventory.value.restore(p);
					
			}
			
		    ArrayList<UTeam> ts = new ArrayList<>();
		    for(Entry<String, UTeam> e : teams.entrySet())
		    	if(e.getValue().hasPlayer())
		    		ts.add(e.getValue());
		    
		    for(UTeam t : ts)
		    {
		    	t.setFriendlyFire(Config.friendlyFire.getValue());
		    	Random r = new Random();
		    	
		    	// Each coordinate is borderSize/2 minus a value in [0, borderSize), so for 1000
		    	// teams land between -499 and 500 on each axis at height 140. A border size below
		    	// 1 makes nextInt throw.
		    	t.teleportTeam(new Location(UHCPlugin.overworld, (int)borderSize / 2 - r.nextInt((int)borderSize), 140, (int)borderSize / 2 - r.nextInt((int)borderSize)));
		    }
			
			Bukkit.broadcastMessage(ChatColor.GOLD+UHCPlugin.getInstance().getConfig().getString("onStart","Game start !"));
		}
	}
	
	/**
	 * Ignored when no match runs. Setting randomTickSpeed to 0 freezes random block ticks until
	 * start sets it back to 3.
	 */
	public void pause()
	{
		if(!running)
			return;
		
		pause = true;
		
		UHCPlugin.overworld.setGameRuleValue("randomTickSpeed", "0");
		Bukkit.broadcastMessage(ChatColor.GOLD+UHCPlugin.getInstance().getConfig().getString("onPause","Pause !"));
	}
	
	/**
	 * Team names are unique; a duplicate name returns false and leaves the existing team
	 * unchanged.
	 */
	public boolean addTeam(String name, ChatColor color)
	{
		if(teams.containsKey(name))
			return false;
		
		teams.put(name, new UTeam(color));
		return true;
	}
	
	public boolean addPlayerToTeam(String tname, Player player)
	{
		if(!teams.containsKey(tname))
			return false;
		
		
		// A rostered player is first removed from every team, so they end up in only the target
		// team. A new player is added to the roster.
		if(ingamePlayers.contains(player.getUniqueId()))
			for(Entry<String, UTeam> t : teams.entrySet())
				t.getValue().removePlayer(player);
		else
			ingamePlayers.add(player.getUniqueId());
		
		teams.get(tname).addPlayer(player);
		return true;
	}
	
	/**
	 * Does nothing for players not on the roster.
	 */
	public void removePlayerFromTeam(Player player)
	{
		if(ingamePlayers.contains(player.getUniqueId()))
		{
			for(Entry<String, UTeam> t : teams.entrySet())
				t.getValue().removePlayer(player);
			
			ingamePlayers.remove(player.getUniqueId());
		}
	}
	
	public boolean setTeamColor(String tname, ChatColor color)
	{
		if(teams.containsKey(tname))
			teams.get(tname).setColor(color);
		else
			return false;
		return true;
	}
	
	/**
	 * Names come back in the map's iteration order, which is not sorted.
	 */
	public ArrayList<String> getTeamNames()
	{
		ArrayList<String> returned = new ArrayList<>();
		for(Entry<String, UTeam> e : teams.entrySet())
			returned.add(e.getKey());
		
		return returned;
	}
	
	public int getIngamePlayers()
	{
		return ingamePlayers.size();
	}
	
	/**
	 * Counts teams that still hold at least one rostered player. Both start and death handling
	 * compare this count with 1.
	 */
	public int getAliveTeams()
	{
		int returned = 0;
		for(Entry<String, UTeam> t : teams.entrySet())
			if(t.getValue().hasIngamePlayers())
				returned++;
		return returned;
	}
	
	public boolean isPlayerIngame(UUID u)
	{
		return ingamePlayers.contains(u);
	}
	
	public boolean isRunning()
	{
		return this.running;
	}
	
	public boolean isPause()
	{
		return this.pause;
	}
	
	/**
	 * The § sequences are Minecraft color codes that color the labels and values.
	 */
	public void displayParams()
	{
		Bukkit.broadcastMessage(
				"§2 time : §6" + formatTime(timer) 		+
				"\n§2 running : §6" + running 			+
				"\n§2 pause : §6" + pause 				+
				"\n§r borderSize : §6" + borderSize 	+
				"\n§r borderFinalSize : §6" + borderFinalSize +
				"\n§r borderTime : §6" + formatTime(borderTime) +
				"§r\n borderSpeed : §6" + borderSpeed 	+ 
				"§r blocks/s\n§r timeBeforePVP : §6" + formatTime(timeBeforePVP) +
				"§r\n invincibilityTime : §6" + formatTime(invincibilityTime)
				);
	}
	
	/**
	 * Splits seconds into zero-padded minutes and seconds, for example 125 gives "02:05" and 600
	 * gives "10:00". Minutes above 99 simply use more digits.
	 */
	private String formatTime(int time)
	{
		return (time / 60 < 10 ? "0" : "") + (time / 60) + ":" + (time % 60 < 10 ? "0" : "") + (time % 60);
	}
	
	/**
	 * Returns null until a manager has been constructed.
	 */
	public static GameManager getInstance()
	{
		return instance;
	}
}
