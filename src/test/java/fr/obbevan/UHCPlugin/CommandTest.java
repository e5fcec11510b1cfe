/*
 * Drives the /uuhc team, border, inventory, info and tab-completion commands through Console and
 * matches the printed output, ending with each command's usage and error replies. Each test builds
 * its own Console, most from Console.twoTeams, so teams, saved inventories and settings carry over
 * only between the run calls inside one test.
 */
package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;

import org.junit.Test;

/** Teams, border, inventories, info, tab completion; then the commands' errors. */
public class CommandTest
{
	@Test
	public void teamsAreMadeColouredJoinedLeftAndShownOnEveryBoard() throws Exception
	{
		Console console = Console.twoTeams();
		// Bob joins red with his own player command, so red holds Alice and Bob and blue is empty;
		// the sidebar then counts 2 players and only 1 team, although blue still exists without
		// members.
		assertHas(console.run("uuhc team setColor red gold", "Bob /uuhc team join red", "board Bob"), "prefix GOLD, members [Alice, Bob]", "prefix BLUE, members []",
				"players : 2 = 0", "teams : 1 = -1");
		// The console removes Alice by name, while Bob leaves with his own command and no name;
		// red is emptied and the player count drops to 0.
		assertHas(console.run("uuhc team leave Alice", "Bob /uuhc team leave", "board Alice"), "prefix GOLD, members []", "players : 0 = 0");
		// With four players online and a size of 3, the random split is expected to make one team
		// of three and one of one: 4 players, 2 teams.
		String random = console.run("join Carol", "join Dave", "uuhc team random 3", "board Dave");
		assertHas(random, "[broadcast] Done !", "players : 4 = 0", "teams : 2 = -1");
		// Member names and their order change from run to run, so the regexes rewrite any
		// three-name list as THREE and any one-name list as ONE before matching.
		assertHas(random.replaceAll("\\[\\w+, \\w+, \\w+\\]", "THREE").replaceAll("\\[\\w+\\]", "ONE"), "members THREE", "members ONE");
	}

	@Test
	public void borderSettingsAreShownAndSet() throws Exception
	{
		Console console = new Console();
		console.run("join Alice");
		// Size 800 shows on the sidebar as the half-width 400/-400, and the 300 and 120 second
		// settings show as 05:00 and 02:00; speed with no value prints the current 1.5.
		assertHas(console.run("uuhc border size 800", "uuhc border finalSize 100", "uuhc border time 300", "uuhc border speed 1.5",
				"uuhc border timeBeforePVP 120", "uuhc border invincibilityTime 20", "uuhc border speed", "board Alice"),
				"borderSize : 800.0", "borderFinalSize : 100.0", "borderTime : 300", "borderSpeed : 1.5", "timeBeforePVP : 120",
				"invincibilityTime : 20", "border : 400/-400", "timer border : 05:00", "timer pvp : 02:00");
	}

	@Test
	public void inventoriesAreSavedLoadedAndTheirNaturalDropsSet() throws Exception
	{
		Console console = new Console();
		console.run("join Alice", "Alice give TNT 5", "Alice give DIRT");
		// The stacks saved at set (TNT x5, DIRT x1) come back at load and replace the BREAD given
		// in between, so only slots 0 and 1 are filled.
		assertHas(console.run("Alice /uuhc inventory startInventory set", "Alice give BREAD", "Alice /uuhc inventory startInventory load", "Alice inv"),
				"[Alice] startInventory saved", "[Alice] startInventory loaded", "effects: []\nslot 0: TNT x5\nslot 1: DIRT x1\n");
		// A value after doNaturalDrop sets it and no value prints it; startInventory refuses the
		// flag with its own message.
		assertHas(console.run("uuhc inventory cowDrop doNaturalDrop false", "uuhc inventory cowDrop doNaturalDrop", "uuhc inventory startInventory doNaturalDrop true"),
				"cowDrop, doNaturalDrop : false\ncowDrop, doNaturalDrop : false\nthis inventory dont override another !");
		// A missing action and an unknown one such as eat give the same usage line.
		assertHas(console.run("uuhc inventory cowDrop", "uuhc inventory cowDrop eat"), "/uhc inventory cowDrop <set/load/doNaturalDrop>");
	}

	@Test
	public void infoBroadcastsTheSettingsAskedFor() throws Exception
	{
		Console console = new Console();
		String game = console.run("uuhc info game");
		// Times are broadcast as minutes:seconds, so the defaults of 600 and 10 seconds show as
		// 10:00 and 00:10.
		assertHas(game, "[broadcast]  running : false", "borderSize : 1000.0", "timeBeforePVP : 10:00", "invincibilityTime : 00:10");
		assertLacks(game, "Config :", "Natural drop :");
		// The config section lists each option with its value.
		assertHas(console.run("uuhc info config"), "[broadcast] Config :", "[broadcast]  infinityDirt : false");
		String drops = console.run("uuhc info inventory");
		assertHas(drops, "[broadcast] Natural drop :", "[broadcast]  zombieDrop : true");
		// The natural-drop section leaves out startInventory.
		assertLacks(drops, "startInventory", "Config :");
		// Without a type every section is broadcast, and an unknown type such as players gives the
		// usage.
		assertHas(console.run("uuhc info"), "running : false", "Config :", "Natural drop :");
		assertHas(console.run("uuhc info players"), "/uhc info [type]");
	}

	@Test
	public void tabCompletesEveryWord() throws Exception
	{
		Console console = Console.twoTeams();
		// Six colour names begin with dark_; each becomes D, so only the count of matches in the
		// list is checked.
		assertHas(console.run("tab uuhc team add x dark_").replaceAll("dark_[a-z]+", "D"), "completions: [D, D, D, D, D, D]");
		// Each completion list fills one line, so each expected list ends with a newline to pin
		// the whole line; the typed prefix filters them, so allowP gives only the two allowP
		// options, and team or player names appear where those fit.
		assertHas(console.run("tab uuhc in", "tab uuhc info ", "tab uuhc team ", "tab uuhc team join ",
				"tab uuhc team join red A", "Alice tab uuhc team leave ", "tab uuhc config allowP", "tab uuhc config noPickaxes t",
				"tab uuhc inventory z", "tab uuhc inventory zombieDrop ", "tab uuhc inventory zombieDrop doNaturalDrop f", "tab uuhc border t"),
				"[info, inventory]\n", "[game, config, inventory]\n", "[add, setColor, join, leave, random]\n", "[red, blue]\n",
				"[Alice]\n", "[Alice, Bob]\n",
				"[allowPotions, allowPoisonPotions]\n", "[true]\n", "[zombieDrop]\n", "[set, load, doNaturalDrop]\n", "[false]\n", "[time, timeBeforePVP]\n");
	}

	@Test
	public void commandsAnswerWrongInputWithTheirErrors() throws Exception
	{
		Console console = Console.twoTeams();
		// The whole block is matched, which fixes the order: a missing or unknown colour gives the
		// add usage, an existing name or unknown team gives team name error, a console join
		// without a player or with an unknown one gives the join usage, and kick or nothing gives
		// the team usage.
		assertHas(console.run("uuhc team add green", "uuhc team add green pink", "uuhc team add red green", "uuhc team setColor nope red",
				"uuhc team join nope Alice", "uuhc team join red", "uuhc team join red Nobody", "uuhc team kick", "uuhc team"),
				"/uhc team add <name> <color>\n/uhc team add <name> <color>\nteam name error !\nteam name error !\nteam name error !\n"
				+ "/uhc team join <team> [player]\n/uhc team join <team> [player]\n/uhc team <add/setColor/join/leave/random>\n/uhc team <add/setColor/join/leave/random>\n");
		// A value that is not a number keeps borderSize at 1000.0; invincibilityTime 5 is refused
		// and prints the old 10, while 6 is taken; an unknown setting gives the usage.
		assertHas(console.run("uuhc border size abc", "uuhc border invincibilityTime 5", "uuhc border invincibilityTime 6", "uuhc border height 3"),
				"borderSize : 1000.0\ninvincibilityTime : 10\ninvincibilityTime : 6\n/uhc border <config>\n");
		// From the console an unknown option gives the config usage, an unknown inventory the
		// inventory usage, and set, load and gui a player error, the gui one capitalised
		// differently; fly gives the general usage.
		assertHas(console.run("uuhc config pvp true", "uuhc inventory chestDrop set", "uuhc inventory startInventory set", "uuhc inventory startInventory load",
				"uuhc gui", "uuhc fly"), "/uhc config <config> [boolean]\n/uhc inventory <inventory> <set/load/doNaturalDrop>\n"
				+ "you must be a player !\nyou must be a player !\nYou must be a player !\n/uuhc <gui|info|start|pause|config|inventory|team|border> ...\n");
		console.run("uuhc start");
		// Once a game runs, team, border, config and inventory changes are refused, and info shows
		// autoSmelt and zombieDrop kept their values.
		assertHas(console.run("uuhc team add green green", "uuhc border size 10", "uuhc config autoSmelt true", "uuhc inventory zombieDrop doNaturalDrop false",
				"uuhc info config", "uuhc info inventory"), "Can not be used when game started !\nCan not be used when game started !\n"
				+ "Can not be used when game started !\nCan not be used when game started !\n", "autoSmelt : false", "zombieDrop : true");
	}
}
