package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;

import org.junit.Test;

/** The mends of issue 4: each fails without its mend. */
public class MendsTest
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
}
