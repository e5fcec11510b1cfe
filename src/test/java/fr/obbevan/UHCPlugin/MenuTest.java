/*
 * Checks the options menu opened by /uuhc gui, where each option is an item named with its value
 * and a click flips it, and the /uuhc config command that reads and sets the same options.
 */
package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static fr.obbevan.UHCPlugin.Console.assertLacks;

import org.junit.Test;

/** The config menu and /uuhc config. */
public class MenuTest
{
	@Test
	public void guiOpensOneItemPerOptionForPlayersOnly() throws Exception
	{
		Console console = new Console();
		assertHas(console.run("uuhc gui"), "You must be a player !");
		String menu = console.run("join Alice", "Alice /uuhc gui", "Alice inv");
		assertHas(menu, "open:  - - - config - - - ", "  slot 0: RED_ROSE x1 \"Friendly Fire true\"", "  slot 19: POTION x1 \"Poison Potions true\" [POISON",
				"  slot 22: GOLDEN_APPLE x1 :1 \"Notch Apple true\"", "  slot 32: DIRT x1 \"Infinite Dirt false\"");
		// The menu fills slots up to 32 and none at 33, one item per option.
		assertLacks(menu, "slot 33");
	}

	@Test
	public void clickTogglesTheOptionAndKeepsTheItemUnlessAGameRuns() throws Exception
	{
		Console console = Console.twoTeams();
		console.run("Alice /uuhc gui");
		// Slot 27 holds infinityTNT: a click flips the option and redraws the item's name with the
		// new value.
		assertHas(console.run("Alice click 27", "uuhc config infinityTNT"), "slot 27: TNT x1 \"Infinite TNT true\"", "infinityTNT : true");
		assertHas(console.run("Alice click 27", "Alice click 0", "uuhc config infinityTNT", "uuhc config friendlyFire"),
				"slot 27: TNT x1 \"Infinite TNT false\"", "slot 0: RED_ROSE x1 \"Friendly Fire false\"", "infinityTNT : false", "friendlyFire : false");
		console.run("Alice /uuhc gui", "uuhc start");
		// During a game the click is refused and the rain item keeps showing false.
		assertHas(console.run("Alice click 2", "uuhc info config"), "[Alice] Can not be used when game started !", "slot 2: WATER_BUCKET x1 \"Rain false\"", "enableRain : false");
	}

	@Test
	public void configCommandShowsAndSetsOptions() throws Exception
	{
		Console console = new Console();
		// Any value other than true sets false: allowAnvil is on by default, as RulesTest shows,
		// and yes turns it off.
		assertHas(console.run("uuhc config noFallDamage", "uuhc config noFallDamage true", "uuhc config allowAnvil yes"),
				"noFallDamage : false\nnoFallDamage : true\nallowAnvil : false");
		// Option names must match in case, and a missing name gives the usage.
		assertHas(console.run("uuhc config nofalldamage", "uuhc config"), "/uhc config <config> [boolean]\n/uhc config <config> [boolean]");
		// A player using the command is first pointed to the menu.
		assertHas(console.run("join Alice", "Alice /uuhc config noFallDamage"), "[Alice] [deprecied] you may use /uhc gui\n[Alice] noFallDamage : true");
	}
}
