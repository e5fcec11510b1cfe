package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;

import org.junit.Test;

/** The sidebar's labels, the health in the player list, the teams on every board and at the start; then the poison option and the worn-out flint and steel. */
public class BoardsAndTeamsTest
{
	@Test
	public void sidebarLabelsComeFromTheConfig() throws Exception
	{
		Console console = new Console("scoreboard_players: 'Alive: '", "scoreboard_kills: 'Kills: '");
		assertHas(console.run("join Alice", "board Alice"), "  Alive: 0 = 0", "  Kills: 0 = -8", "  timer : 00:00 = -3");
	}

	@Test
	public void poisonOptionStopsTheSpiderEyeAlone() throws Exception
	{
		Console console = new Console();
		assertHas(console.run("uuhc config allowJumpPotions false", "brew SPIDER_EYE"), "brewed");
		assertHas(console.run("uuhc config allowJumpPotions true", "uuhc config allowPoisonPotions false", "brew SPIDER_EYE"), "cancelled");
	}

	/** showHealth off, then on twice: the LIFE objective is dropped and made again whatever the board holds. */
	@Test
	public void healthInThePlayerListFollowsShowHealthGameAfterGame() throws Exception
	{
		Console console = Console.twoTeams();
		String first = console.run("uuhc config showHealth false", "uuhc start", "board Alice", "Bob die Alice");
		assertHas(first, "Game start !", "player list: none", "has won");
		for (int game = 0; game < 2; game++)
		{
			String next = console.run("uuhc config showHealth true", "uuhc team join blue Bob", "uuhc start", "board Alice", "Bob die Alice");
			assertHas(next, "Game start !", "player list: LIFE (health)", "has won");
			assertLacks(next, "Exception");
		}
	}

	@Test
	public void teamsTakeFriendlyFireWhenTheGameStarts() throws Exception
	{
		Console console = Console.twoTeams();
		assertHas(console.run("board Alice"), "prefix RED, members [Alice], friendly fire false");
		assertHas(console.run("uuhc start", "board Alice"), "prefix RED, members [Alice], friendly fire true", "prefix BLUE, members [Bob], friendly fire true");
	}

	@Test
	public void wornOutFlintAndSteelStaysWithInfinityTNT() throws Exception
	{
		Console console = new Console();
		console.run("join Alice", "Alice give FLINT_AND_STEEL 1 64");
		assertHas(console.run("Alice wearout"), "hand: null");
		assertHas(console.run("uuhc config infinityTNT true", "Alice give FLINT_AND_STEEL 1 64", "Alice wearout"), "hand: FLINT_AND_STEEL x1");
	}

	/** A board made after the teams got players: Finn's, then Bob's when he comes back during the game with Alice offline. */
	@Test
	public void boardsMadeLaterHoldTheMembersAndTheHealth() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("join Finn", "uuhc team join red Finn", "uuhc config friendlyFire false", "uuhc border invincibilityTime 6",
				"uuhc border timeBeforePVP 1", "uuhc start", "tick 140");
		assertHas(console.run("Finn hit Alice", "quit Alice", "quit Bob", "join Bob", "board Bob"), "Alice: cancelled",
				"members [Alice, Finn]", "members [Bob]", "player list: LIFE (health)");
	}

	@Test
	public void startSkipsMembersWhoAreOffline() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("join Carol", "uuhc team join red Carol", "quit Carol");
		String started = console.run("uuhc start", "Bob inv", "join Carol");
		assertHas(started, "[broadcast] Game start !", ",140.0,", "[Carol] Welcome back !");
		assertLacks(started, "Exception");
	}
}
