/*
 * Plays whole games through Console: the checks at the start, the per-second loop driven by tick
 * lines, pause and resume, deaths and the win, the border's floor and a second game on the same
 * server. Ticks run 20 to a second, so tick 140 is seven seconds; several tests read positions,
 * sizes and timers out of the printed text.
 */
package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The start, the game loop, pause, deaths; then the border's end and the game's end. */
public class GameTest
{
	@Test
	public void startNeedsTwoTeamsThenSetsTheWorldAndSendsEachTeamOut() throws Exception
	{
		Console console = new Console();
		console.run("join Alice", "join Bob", "join Dave", "join Carol", "uuhc team add red red", "uuhc team join red Alice");
		// With only team red holding players the start is refused.
		assertHas(console.run("uuhc start"), "[broadcast] Not Enough Teams !");
		// Carol is left out of every team, Alice saves TNT x2 as the start inventory, Carol holds
		// BREAD and Alice has lost 5 health to the void before the start.
		console.run("uuhc team add blue blue", "uuhc team join blue Bob", "uuhc team join red Dave", "uuhc config infinityLevels true",
				"uuhc config nightVision true", "uuhc config noPickaxes true", "uuhc config allowAnvil false", "uuhc config doDayNightCycle true",
				"Alice give TNT 2", "Alice /uuhc inventory startInventory set", "Carol give BREAD", "Alice damage VOID 5");
		String started = console.run("uuhc start", "world", "recipes", "Alice inv", "Dave inv", "Carol inv");
		// Alice back at health 20.0 with level 1000 shows the start resets each team player and
		// applies infinityLevels; the start inventory gives her TNT x2, and Carol becomes a
		// spectator.
		assertHas(started, "[Carol] You are a spectator !", "[broadcast] Game start !", "time 0, difficulty HARD", "doDaylightCycle=true",
				"naturalRegeneration=false", "ENCHANTMENT_TABLE BREWING_STAND_ITEM SPECTRAL_ARROW TNT BREAD GOLDEN_APPLE \n",
				"Alice: SURVIVAL, health 20.0, food 20, level 1000", "effects: [NIGHT_VISION", "slot 0: TNT x2", "Carol: SPECTATOR");
		// Carol's inventory, printed last, must be empty, so her BREAD was cleared.
		assertTrue(started, started.endsWith("]\nempty\n"));
		Matcher alice = Pattern.compile("Alice: .* at world (\\S+),140.0,(\\S+)").matcher(started);
		Matcher dave = Pattern.compile("Dave: .* at world (\\S+),140.0,(\\S+)").matcher(started);
		assertTrue(started, alice.find() && dave.find());
		// Alice and Dave share team red, so both must be sent to the same x and z at height 140.
		assertEquals(alice.group(1) + "," + alice.group(2), dave.group(1) + "," + dave.group(2));
		// Both coordinates stay within 500 of the centre, half the default border size of 1000.
		assertTrue(Math.abs(Double.parseDouble(alice.group(1))) <= 500 && Math.abs(Double.parseDouble(alice.group(2))) <= 500);
	}

	@Test
	public void eachSecondMovesTheTimersBorderPVPAndInvincibility() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("uuhc border time 2", "uuhc border timeBeforePVP 3", "uuhc border invincibilityTime 6", "uuhc border size 100",
				"uuhc border finalSize 90", "uuhc border speed 2", "uuhc start");
		// With border time 2, after one second the size is still 100; after two the shrink has
		// started at speed 2 per second, so 100 becomes 98, shown as half-width 49.
		assertHas(console.run("tick 20", "board Alice", "world"), "timer : 00:01", "timer border : 00:01", "timer pvp : 00:02", "border : 50/-50", "size 100.0");
		assertHas(console.run("tick 20", "board Alice", "world"), "timer : 00:02", "timer border : 00:00", "border : 49/-49", "size 98.0");
		String pvp = console.run("tick 20", "world");
		assertHas(pvp, "[broadcast] PVP is now available !", "size 96.0");
		// PVP opens at three seconds while the six seconds of invincibility still run, and the
		// border reaches 96.
		assertLacks(pvp, "invincible");
		// Three seconds later, at six, invincibility ends and the pvp timer stays at 00:00.
		assertHas(console.run("tick 60", "board Alice"), "[broadcast] you are no longer invincible !", "timer : 00:06", "timer pvp : 00:00");
	}

	@Test
	public void pauseFreezesPlayersAndTimeAndResumeGivesTenSecondsOfInvincibility() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("uuhc border invincibilityTime 6", "uuhc start", "tick 140");
		// Tick 140 passes invincibility; during the pause moves and interactions are cancelled,
		// randomTickSpeed is 0 and 40 ticks leave the timer at 00:07, so time stands still.
		assertHas(console.run("uuhc pause", "world", "Alice move", "Alice interact", "Alice interact Bob", "tick 40", "board Alice"),
				"[broadcast] Pause !", "randomTickSpeed=0", "cancelled\ncancelled\ncancelled", "timer : 00:07");
		// A pause is ended by start again, which puts randomTickSpeed back to 3 and lets players
		// move and interact.
		assertHas(console.run("uuhc start", "world", "Alice move", "Alice interact Bob"), "randomTickSpeed=3", "done\ndone");
		assertLacks(console.run("tick 180"), "invincible");
		// The resume grants ten seconds of invincibility: nothing ends after nine seconds (180
		// ticks), and the message comes in the tenth.
		assertHas(console.run("tick 20"), "[broadcast] you are no longer invincible !");
	}

	@Test
	public void deathMakesASpectatorDropsItsSetCountsTheKillAndEndsTheGame() throws Exception
	{
		Console console = Console.twoTeams();
		// Bob's saved playerDrop holds one golden apple, and with its natural drop off his death
		// should drop only that; Carol in red keeps that team alive after a death.
		console.run("join Carol", "uuhc team join red Carol", "Bob give GOLDEN_APPLE", "Bob /uuhc inventory playerDrop set", "uuhc inventory playerDrop doNaturalDrop false",
				"uuhc config showDeathMessage false", "uuhc config infinityLevels true", "uuhc start", "Bob give TNT 3");
		String death = console.run("Bob die Alice", "board Alice", "Alice inv");
		// Bob's death leaves red the only team, so it wins; Alice gets the kill and the winners
		// turn CREATIVE, with the stacks shown in her slots.
		assertHas(death, "[Bob] You are a spectator !", "[broadcast] The team : red has won !", "[broadcast] Bob died\ndrops: [GOLDEN_APPLE x1]",
				"players : 2 = 0", "teams : 1 = -1", "kills : 1 = -8", "Alice: CREATIVE", "slot 0: TNT x1\nslot 1: FLINT_AND_STEEL x1");
		// After the win Alice's own death drops her items while she keeps level 1000 and her TNT.
		assertHas(console.run("Alice die"), "[broadcast] Alice died\ndrops: [TNT x1, FLINT_AND_STEEL x1]\nAlice keeps level 1000\nslot 0: TNT x1");
	}

	@Test
	public void borderShrinkStopsAtItsFinalSize() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("uuhc border time 1", "uuhc border size 50", "uuhc border finalSize 40", "uuhc border speed 6", "uuhc start");
		assertHas(console.run("tick 20", "world"), "size 44.0");
		// Speed 6 takes 50 to 44 in the first second, but the next step stops at the final size 40
		// and the size stays 40 three seconds later; half-width 20.
		assertHas(console.run("tick 20", "world", "tick 60", "world", "board Alice"), "size 40.0\n", "size 40.0\n", "border : 20/-20");
	}

	/** The next game on the same server starts with the border size that was set, the timer at 0 and PVP to come. */
	@Test
	public void nextGameStartsAfresh() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("uuhc border time 1", "uuhc border size 50", "uuhc border finalSize 40", "uuhc border speed 6", "uuhc border timeBeforePVP 3",
				"uuhc start", "tick 100", "Bob die Alice", "uuhc team join blue Bob");
		// After the first game ends with the border at 40, Bob rejoins blue so two teams have
		// players; the new start must restore the set size 50.
		assertHas(console.run("uuhc start", "world", "board Alice"), "Game start !", "size 50.0", "border : 25/-25");
		// The timer restarts from 0, so PVP opens again at 00:03.
		assertHas(console.run("tick 60", "board Alice"), "[broadcast] PVP is now available !", "timer : 00:03");
	}

	@Test
	public void gameGoesOnUntilOneTeamOfThreeIsLeft() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("join Carol", "uuhc team add green green", "uuhc team join green Carol", "uuhc config infinityTNT true", "uuhc start");
		String first = console.run("Bob die Carol", "board Alice", "uuhc border size 10");
		// With three teams one death leaves two teams alive, so no team wins and border changes
		// stay refused.
		assertHas(first, "[Bob] You are a spectator !", "players : 2 = 0", "teams : 2 = -1", "Can not be used when game started !");
		assertLacks(first, "has won");
		String last = console.run("Carol die Alice", "Alice inv");
		assertHas(last, "[broadcast] The team : red has won !", "Alice: CREATIVE");
		// Carol's death leaves red alone; no FLINT_AND_STEEL is expected in Alice's inventory here
		// although infinityTNT is on.
		assertLacks(last, "green has won", "blue has won", "FLINT_AND_STEEL");
	}
}
