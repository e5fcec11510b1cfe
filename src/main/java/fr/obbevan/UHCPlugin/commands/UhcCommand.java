/*
 * Handles the /uhc command and its tab completion. onCommand dispatches on the first argument,
 * ignoring case. The team, border, config and inventory branches refuse to act while GameManager
 * reports a running game. Changes are written into the GameManager singleton, Config entries or
 * Inventories entries, and then the matching UScoreboardManager view is refreshed. onTabComplete
 * picks a suggestion list by argument count, checking the deepest position first, and filters it
 * by the partial argument. Error texts come from the plugin config, with an English default for
 * each.
 */
package fr.obbevan.UHCPlugin.commands;

import fr.obbevan.UHCPlugin.UHCPlugin;
import fr.obbevan.UHCPlugin.game.Config;
import fr.obbevan.UHCPlugin.game.GameManager;
import fr.obbevan.UHCPlugin.game.Inventories;
import fr.obbevan.UHCPlugin.scorboard.UScoreboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class UhcCommand implements CommandExecutor, TabCompleter {

	/**
	 * This list only feeds first-argument completion. onCommand matches its own literals, so a new
	 * subcommand must be added in both places.
	 */
	private String[] subCommands = {"gui", "info", "start", "pause", "config", "inventory", "team", "border"};
	
	private String[] bools = {"true","false"};
	private String[] inventorySub = {"set", "load", "doNaturalDrop"};
	private String[] infoSub = {"game", "config", "inventory"};
	private String[] teamSub = {"add", "setColor", "join", "leave", "random"};
	private String[] borderSub = {"size", "finalSize", "time", "speed", "timeBeforePVP", "invincibilityTime"};
	
	
	/**
	 * Returning false, as happens for no arguments or an unknown subcommand, makes Bukkit print
	 * the command's usage. Every handled branch returns true, even when it only printed its own
	 * usage line.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		if (args.length == 0)
			return false;
		
		if(args[0].equalsIgnoreCase("gui")) {
			
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// The inventory has 54 slots, which is six rows. addItem places the Config items
				// in enum order into the first free slots, and any leftovers it returns are not
				// used.
				Inventory i = Bukkit.createInventory(null, 54, " - - - config - - - ");
				
				for(Config c : Config.values()) {
					i.addItem(c.getItem());
				}
				
				p.openInventory(i);
				
			} else {
				sender.sendMessage(ChatColor.RED + 
						UHCPlugin.getInstance().getConfig().getString("onCommandExceptionPlayer", "You must be a player !"));
			}
			
			return true;
		}
		
		if (args[0].equalsIgnoreCase("info")) {
			// With no type given, all three displays run in turn. An unknown type only prints the
			// short usage.
			if(args.length > 1) {
				
				if(args[1].equalsIgnoreCase("game")) {
					GameManager.getInstance().displayParams();
				} else if(args[1].equalsIgnoreCase("config")) {
					Config.display();
				} else if(args[1].equalsIgnoreCase("inventory")) {
					Inventories.display();
				} else {
					sender.sendMessage("/uhc info [type]");
				}
				
			} else {
				GameManager.getInstance().displayParams();
				Config.display();
				Inventories.display();
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("start")) {
			GameManager.getInstance().start();
			return true;
		}
		if (args[0].equalsIgnoreCase("pause")) {
			GameManager.getInstance().pause();
			return true;
		}
		if (args[0].equalsIgnoreCase("team")) {
			
			if(GameManager.getInstance().isRunning()) {
				sender.sendMessage(ChatColor.RED + 
						UHCPlugin.getInstance().getConfig().getString("onCommandExceptionRunning", "Can not be used when game started !"));
				return true;
			}
			// Checks run in this order: running game, missing subcommand, then a subcommand name
			// outside teamSub, which is compared ignoring case.
			if(args.length <= 1) {
				sender.sendMessage(ChatColor.RED + "/uhc team <add/setColor/join/leave/random>");
				return true;
			}
			if(!tabContainsVal(teamSub, args[1])) {
				sender.sendMessage(ChatColor.RED + "/uhc team <add/setColor/join/leave/random>");
				return true;
			}
			
			if (args.length > 1) {
				
				if(args[1].equalsIgnoreCase("add")) {
					
					// Both a name and a known colorMap key are required. A false result from
					// addTeam is reported as a team name error, and the scoreboard is refreshed
					// only on success.
					if(args.length > 3 && UHCPlugin.colorMap.containsKey(args[3])) {
						if(GameManager.getInstance().addTeam(args[2], UHCPlugin.colorMap.get(args[3]))) {
							UScoreboardManager.updateTeamsAndPlayers();
						} else {
							sender.sendMessage(ChatColor.RED + 
									UHCPlugin.getInstance().getConfig().getString("onCommandExceptionTeamName", "team name error !"));
						}
						return true;
					}
					sender.sendMessage(ChatColor.RED + "/uhc team add <name> <color>");
					
				} else if(args[1].equalsIgnoreCase("setColor")) {
					
					if(args.length > 3 && UHCPlugin.colorMap.containsKey(args[3])) {
						if(!GameManager.getInstance().setTeamColor(args[2], UHCPlugin.colorMap.get(args[3]))) {
							sender.sendMessage(ChatColor.RED + 
									UHCPlugin.getInstance().getConfig().getString("onCommandExceptionTeamName", "team name error !"));
						}
						return true;
					}
					sender.sendMessage(ChatColor.RED + "/uhc team setColor <team> <color>");
					
				} else if(args[1].equalsIgnoreCase("join")) {
					
					// The team is args[2]. The player is found by exact display-name match among
					// online players when args[3] is given; otherwise the sender is used. A
					// console sender with no player argument, or a name with no match, falls
					// through to the usage line.
					if(args.length > 2) {
						Player player = null;
						if(args.length > 3) {
							for(Player p : Bukkit.getServer().getOnlinePlayers()) {
								if(p.getDisplayName().equals(args[3])) {
									player = p;
									break;
								}
							}
						} else {
							if(sender instanceof Player) {
								player = (Player) sender;
							}
						}
						if(player != null) {
							if(GameManager.getInstance().addPlayerToTeam(args[2], player)) {
								UScoreboardManager.updateTeamsAndPlayers();
							} else {
								sender.sendMessage(ChatColor.RED + 
										UHCPlugin.getInstance().getConfig().getString("onCommandExceptionTeamName", "team name error !"));
							}
							return true;
						}
					}
					sender.sendMessage(ChatColor.RED + "/uhc team join <team> [player]");
					
				} else if(args[1].equalsIgnoreCase("leave")) {
					// Here the optional player is args[2], not args[3] as in join. The scoreboard
					// is refreshed after removal without checking whether the player was in a
					// team.
					Player player = null;
					if(args.length > 2) {
						for(Player p : Bukkit.getServer().getOnlinePlayers()) {
							if(p.getDisplayName().equals(args[2])) {
								player = p;
								break;
							}
						}
					} else {
						if(sender instanceof Player) {
							player = (Player) sender;
						}
					}
					
					if(player != null) {
						GameManager.getInstance().removePlayerFromTeam(player);
						UScoreboardManager.updateTeamsAndPlayers();
						return true;
					} 
					sender.sendMessage(ChatColor.RED + "/uhc team leave [player]");
					
				} else if(args[1].equalsIgnoreCase("random")) {
					
					// lim is the team size. A missing, unparseable or non-positive value gives 2,
					// so "3" gives 3 while "0" or "abc" gives 2.
					int lim = 2;
					
					if(args.length > 2)
						lim = getInt(args[2], 2) > 0 ? getInt(args[2], 2) : 2;
					
					ArrayList<Player> players = new ArrayList<>();
					
					for(Player p : Bukkit.getServer().getOnlinePlayers()) {
						players.add(p);
					}
					
					String name = "team";
					Random r = new Random();
					
					// The loop always ends because lim is at least 1, so each pass removes at
					// least one player. With 5 online players and lim 2, three teams are made with
					// 2, 2 and 1 members. With no one online, no team is created but the broadcast
					// is still sent.
					while(!players.isEmpty()) {
						// Each team gets a fresh uid-based name and a color chosen by random index
						// over colorMap's size, so two teams can share a color. The result of
						// addTeam is not checked before players are added.
						name = "team"+UHCPlugin.getInstance().getNewUid();
						GameManager.getInstance().addTeam(name, UHCPlugin.getInstance().getColor(r.nextInt(UHCPlugin.colorMap.size())));
						for(int a = 0; a < lim; a++) {
							
							if(!players.isEmpty()) {
								// A random index picks the member, and that same player object is
								// then removed, so nobody is placed twice.
								int pos = r.nextInt(players.size());
								GameManager.getInstance().addPlayerToTeam(name, players.get(pos));
								players.remove(players.get(pos));
							}
						}
					}
					
					UScoreboardManager.updateTeamsAndPlayers();
					Bukkit.getServer().broadcastMessage(UHCPlugin.getInstance().getConfig().getString("onTeamsAutoMade", "Done !"));
					return true;
				}
				
				return true;
			}
			return false;
		}
		if (args[0].equalsIgnoreCase("border")) {
			
			if(GameManager.getInstance().isRunning()) {
				sender.sendMessage(ChatColor.RED + 
						UHCPlugin.getInstance().getConfig().getString("onCommandExceptionRunning", "Can not be used when game started !"));
				return true;
			}
			// As in team, the subcommand is checked against borderSub ignoring case, and each
			// branch below then matches with equalsIgnoreCase.
			if(args.length <= 1) {
				sender.sendMessage(ChatColor.RED + "/uhc border <config>");
				return true;
			}
			if(!tabContainsVal(borderSub, args[1])) {
				sender.sendMessage(ChatColor.RED + "/uhc border <config>");
				return true;
			}
			
			// Each option sets its value only when a third argument is present, and it always
			// echoes the current value. A value that does not parse keeps the old one, because the
			// current value is passed as the fallback.
			if(args[1].equalsIgnoreCase("size")) {
				
				if(args.length > 2) {
					// The current size is cast to int for the fallback, so with a size of 1000.5
					// the input "abc" stores 1000. Only size, time and timeBeforePVP refresh the
					// scoreboard; finalSize and speed do not.
					GameManager.getInstance().borderSize = getInt(args[2], (int) GameManager.getInstance().borderSize);
					UScoreboardManager.updateBorder();
				}
				
				sender.sendMessage("borderSize : " + ChatColor.GOLD + GameManager.getInstance().borderSize);
				return true;
			}
			
			if(args[1].equalsIgnoreCase("finalSize")) {
				
				if(args.length > 2) {
					GameManager.getInstance().borderFinalSize = getInt(args[2], (int) GameManager.getInstance().borderFinalSize);
				}
				
				sender.sendMessage("borderFinalSize : " + ChatColor.GOLD + GameManager.getInstance().borderFinalSize);
				return true;
			}
			
			if(args[1].equalsIgnoreCase("time")) {
				
				if(args.length > 2) {
					GameManager.getInstance().borderTime = getInt(args[2], GameManager.getInstance().borderTime);
					UScoreboardManager.updateTimers();
				}
				
				sender.sendMessage("borderTime : " + ChatColor.GOLD + GameManager.getInstance().borderTime);
				return true;
			}
			
			if(args[1].equalsIgnoreCase("speed")) {
				
				if(args.length > 2) {
					// getDouble accepts any Java double literal, such as "0.5" or "1e-3".
					GameManager.getInstance().borderSpeed = getDouble(args[2], GameManager.getInstance().borderSpeed);
				}
				
				sender.sendMessage("borderSpeed : " + ChatColor.GOLD + GameManager.getInstance().borderSpeed);
				return true;
			}
			
			if(args[1].equalsIgnoreCase("timeBeforePVP")) {
				
				if(args.length > 2) {
					GameManager.getInstance().timeBeforePVP = getInt(args[2], GameManager.getInstance().timeBeforePVP);
					UScoreboardManager.updateTimers();
				}
				
				sender.sendMessage("timeBeforePVP : " + ChatColor.GOLD + GameManager.getInstance().timeBeforePVP);
				return true;
			}
			
			if(args[1].equalsIgnoreCase("invincibilityTime")) {
				
				// A new value is taken only if it parses above 5: "3" is ignored and "10" is
				// stored. Unparseable input yields the current value, which leaves it unchanged.
				if(args.length > 2 && getInt(args[2], GameManager.getInstance().invincibilityTime) > 5) {
					GameManager.getInstance().invincibilityTime = getInt(args[2], GameManager.getInstance().invincibilityTime);
				}
				
				sender.sendMessage("invincibilityTime : " + ChatColor.GOLD + GameManager.getInstance().invincibilityTime);
				return true;
			}
			
			return false;
		}
		if (args[0].equalsIgnoreCase("config")) {
			// The deprecation notice goes only to players, and it is sent before any check.
			if(sender instanceof Player) {
				sender.sendMessage(ChatColor.GOLD + "[deprecied]" + ChatColor.YELLOW + " you may use /uhc gui");
			}
			
			if(GameManager.getInstance().isRunning()) {
				sender.sendMessage(ChatColor.RED + 
						UHCPlugin.getInstance().getConfig().getString("onCommandExceptionRunning", "Can not be used when game started !"));
				return true;
			}
			if(args.length <= 1) {
				sender.sendMessage(ChatColor.RED + "/uhc config <config> [boolean]");
				return true;
			}
			if(!Config.getNames().contains(args[1])) {
				sender.sendMessage(ChatColor.RED + "/uhc config <config> [boolean]");
				return true;
			}
			
			if(args.length > 2) {
				
				// Any third argument other than "true", ignoring case, stores false, so "yes"
				// gives false. The value is then read back for the reply.
				Config.getByName(args[1]).setValue(args[2].equalsIgnoreCase("true"));
				
				sender.sendMessage(args[1] + " : " + ChatColor.GOLD + Config.getByName(args[1]).getValue());
				return true;
			}
			
			sender.sendMessage(args[1] + " : " + ChatColor.GOLD + Config.getByName(args[1]).getValue());
			return true;
		}
		if (args[0].equalsIgnoreCase("inventory")) {
			
			if(GameManager.getInstance().isRunning()) {
				sender.sendMessage(ChatColor.RED + 
						UHCPlugin.getInstance().getConfig().getString("onCommandExceptionRunning", "Can not be used when game started !"));
				return true;
			}
			if(args.length <= 1) {
				sender.sendMessage(ChatColor.RED + "/uhc inventory <inventory> <set/load/doNaturalDrop>");
				return true;
			}
			if(!Inventories.getNames().contains(args[1])) {
				sender.sendMessage(ChatColor.RED + "/uhc inventory <inventory> <set/load/doNaturalDrop>");
				return true;
			}
			
			// set saves the sender's current inventory into the named entry, and load restores
			// that entry onto the sender. Both need a player sender.
			if(args.length > 2) {
				
				if(args[2].equalsIgnoreCase("set")) {
					if(!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "you must be a player !");
						return true;
					}
					
					Inventories.getByName(args[1]).value.save((Player) sender);
					
					sender.sendMessage(args[1] + " saved");
					return true;
				}
				if(args[2].equalsIgnoreCase("load")) {
					if(!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "you must be a player !");
						return true;
					}
					
					Inventories.getByName(args[1]).value.restore((Player) sender);
					
					sender.sendMessage(args[1] + " loaded");
					return true;
				}
				if(args[2].equalsIgnoreCase("doNaturalDrop")) {
					// doNaturalDrop applies only to entries whose getType() is not null. It uses
					// the same true/false parsing as config and echoes the flag either way.
					if(Inventories.getByName(args[1]).getType() == null) {
						sender.sendMessage(ChatColor.RED + "this inventory dont override another !");
						return true;
					}
					
					if(args.length > 3) {
						
						Inventories.getByName(args[1]).doNaturalDrop = args[3].equalsIgnoreCase("true");
						
						sender.sendMessage(args[1] + ", doNaturalDrop : " + ChatColor.GOLD + Inventories.getByName(args[1]).doNaturalDrop);
						return true;
					}
					
					sender.sendMessage(args[1] + ", doNaturalDrop : " + ChatColor.GOLD + Inventories.getByName(args[1]).doNaturalDrop);
					return true;
				}
				
			}
			
			// This line is reached when the third argument is missing or is not one of set, load
			// or doNaturalDrop.
			sender.sendMessage(ChatColor.RED + "/uhc inventory " + args[1] + " <set/load/doNaturalDrop>");
			return true;
		}
		return false;
	}
	
	/**
	 * The branches run from longest to shortest argument count, so the position being typed
	 * decides the list. Matching uses case-sensitive startsWith on the partial argument. Cases
	 * with no suggestions return an empty list instead of null, so Bukkit adds no default player
	 * names.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String msg, String[] args) {
		
		ArrayList<String> returned = new ArrayList<>();
		
		if(args.length > 3) {
			
			// For the fourth argument, color keys are suggested for add and setColor, and online
			// display names for join and leave.
			if(args[0].equalsIgnoreCase("team") && (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("setColor"))) {
				
				for(Map.Entry<String, ChatColor> c : UHCPlugin.colorMap.entrySet()) {
					if(c.getKey().startsWith(args[3])) {
						returned.add(c.getKey());
					}
				}
				
				return returned;
				
			}
			
			if(args[0].equalsIgnoreCase("team") && (args[1].equalsIgnoreCase("join") || args[1].equalsIgnoreCase("leave"))) {
				
				for(Player p : Bukkit.getServer().getOnlinePlayers()) {
					if(p.getDisplayName().startsWith(args[3])) {
						returned.add(p.getDisplayName());
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("inventory") && Inventories.getNames().contains(args[1]) && args[2].equalsIgnoreCase("doNaturalDrop")) {
				
				for(String b : bools) {
					if(b.startsWith(args[3])) {
						returned.add(b);
					}
				}
				
				
				return returned;
			}
			
			return returned;
		}
		
		if(args.length > 2) {
			
			// For the third argument, join and setColor suggest existing team names. add gets
			// nothing because it takes a new name.
			if(args[0].equalsIgnoreCase("team") && (args[1].equalsIgnoreCase("join") || args[1].equalsIgnoreCase("setColor"))) {
				
				for(String sb : GameManager.getInstance().getTeamNames()) {
					if(sb.startsWith(args[2])) {
						returned.add(sb);
					}
				}
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("team") && args[1].equalsIgnoreCase("leave")) {
				
				for(Player p : Bukkit.getServer().getOnlinePlayers()) {
					if(p.getDisplayName().startsWith(args[2])) {
						returned.add(p.getDisplayName());
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("config") && Config.getNames().contains(args[1])) {
				
				for(String b : bools) {
					if(b.startsWith(args[2])) {
						returned.add(b);
					}
				}
				
				return returned;
			}
			
			// Inventory actions are suggested only after a valid inventory name, which matches the
			// order onCommand expects.
			if(args[0].equalsIgnoreCase("inventory") && Inventories.getNames().contains(args[1])) {
				
				for(String b : inventorySub) {
					if(b.startsWith(args[2])) {
						returned.add(b);
					}
				}
				
				return returned;
			}
			
			return returned;
		}
		
		if(args.length > 1) {
			
			if(args[0].equalsIgnoreCase("info")) {
				
				for(String sb : infoSub) {
					if(sb.startsWith(args[1])) {
						returned.add(sb);
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("team")) {
				
				for(String sb : teamSub) {
					if(sb.startsWith(args[1])) {
						returned.add(sb);
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("config")) {
				
				for(Config c : Config.values()) {
					if(c.getName().startsWith(args[1])) {
						returned.add(c.getName());
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("inventory")) {
				
				for(Inventories c : Inventories.values()) {
					if(c.getName().startsWith(args[1])) {
						returned.add(c.getName());
					}
				}
				
				return returned;
			}
			
			if(args[0].equalsIgnoreCase("border")) {
				
				for(String c : borderSub) {
					if(c.startsWith(args[1])) {
						returned.add(c);
					}
				}
				
				return returned;
			}
			
			return returned;
		}
		
		// Bukkit normally sends at least one, possibly empty, argument, and the empty prefix
		// matches every subcommand. The fallback below covers a zero-length array.
		if(args.length > 0) {
			for(String sb : subCommands) {
				if(sb.startsWith(args[0])) {
					returned.add(sb);
				}
			}
			return returned;
		}
		
		for(String sb : subCommands) {
			returned.add(sb);
		}
		
		return returned;
	}
	
	/**
	 * Input that does not parse returns def. Callers pass the current setting as def, so bad input
	 * leaves settings unchanged.
	 */
	private int getInt(String s, int def) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
	
	private double getDouble(String s, double def) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
	
	/**
	 * Checks membership ignoring case, so "SIZE" is accepted for size. onCommand uses it before
	 * dispatching team and border subcommands.
	 */
	private boolean tabContainsVal(String[] tab, String var) {
		for(String a : tab) {
			if(a.equalsIgnoreCase(var))
				return true;
		}
		return false;
	}
	
}
