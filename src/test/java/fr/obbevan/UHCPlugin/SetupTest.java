/*
 * Checks what enabling the plugin writes and registers, the spawn box and world set up at the
 * first join, and how joins and quits reset a player or bring one back into a running game. The
 * block x y z line prints a block's type and data, which the tests use to trace the box's floor
 * and walls.
 */
package fr.obbevan.UHCPlugin;

import static fr.obbevan.UHCPlugin.Console.assertHas;
import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Enabling, the first join, every join and quit. */
public class SetupTest
{
	@Test
	public void enableWritesEveryDefaultAndRegistersCommandAndListener() throws Exception
	{
		Console console = new Console();
		try (InputStream defaults = getClass().getResourceAsStream("/config.yml"); InputStream saved = new FileInputStream(console.config))
		{
			// The written config must equal the bundled config.yml once both are parsed, so layout
			// and key order do not count but every key and value does.
			assertEquals(new Yaml().<Map<String, Object>>load(defaults), new Yaml().<Map<String, Object>>load(saved));
		}
		assertHas(console.run("uhc border size"), "borderSize : 1000.0");
		// The command answers both as uhc and as uuhc.
		assertHas(console.run("tab uhc "), "[gui, info, start, pause, config, inventory, team, border]");
		assertHas(console.run("uuhc"), "/uuhc <gui|info|start|pause|config|inventory|team|border> ...");
		assertHas(console.run("join Alice"), "[Alice] Hello !");
	}

	@Test
	public void enableReadsTheConfigAndFallsBackWhenOutOfRange() throws Exception
	{
		Console console = new Console("spawnSize: 2", "spawnHeight: 100", "borderSize: 300", "invincibilityTime: 20", "enableRain: true", "title: Test UHC");
		// spawnSize 2 and spawnHeight 100 put a stained glass floor at y 99 out to 2, glass walls
		// at 3 and air at 4.
		assertHas(console.run("join Alice", "block 2 99 -2", "block 3 100 0", "block 3 99 3", "block 4 100 0"), "STAINED_GLASS:0\nGLASS:0\nGLASS:0\nAIR:0");
		// borderSize 300 shows as half-width 150, and the title from the config names the sidebar.
		assertHas(console.run("uuhc border size", "uuhc border invincibilityTime", "uuhc config enableRain", "board Alice"),
				"borderSize : 300.0", "invincibilityTime : 20", "enableRain : true", "sidebar: Test UHC", "border : 150/-150");
		Console outOfRange = new Console("spawnSize: 500", "spawnHeight: 300");
		// spawnSize 500 and spawnHeight 300 are out of range, so the box falls back to the default
		// one of the first-join test: floor at y 179 out to 10, walls at 11, spawn at 180.
		assertHas(outOfRange.run("join Alice", "block 10 179 10", "block 11 180 0", "block 0 179 0", "world", "Alice inv"), "STAINED_GLASS:0\nGLASS:0\nSTAINED_GLASS:9",
				"spawn world 0.0,180.0,0.0", "at world 0.5,180.0,0.5");
	}

	@Test
	public void firstJoinBuildsTheSpawnBoxAndSetsTheWorld() throws Exception
	{
		Console console = new Console();
		// The player stands at the centre of the spawn block, 0.5,180.0,0.5.
		assertHas(console.run("join Alice", "Alice inv", "world"), "at world 0.5,180.0,0.5", "time 6000, difficulty PEACEFUL",
				"doDaylightCycle=false", "spawn world 0.0,180.0,0.0", "border centre 0.0,0.0 size 1000.0");
		// The floor at y 179 runs from -10 to 10 with data 9 at the centre, glass walls at 11
		// reach at least y 182, and 12 is outside the box.
		assertHas(console.run("block -10 179 -10", "block 10 179 10", "block 0 179 0", "block 0 181 0", "block 11 179 5", "block -11 182 -11", "block 5 182 11", "block 12 180 0"),
				"STAINED_GLASS:0\nSTAINED_GLASS:0\nSTAINED_GLASS:9\nAIR:0\nGLASS:0\nGLASS:0\nGLASS:0\nAIR:0");
	}

	@Test
	public void joinAndQuitResetThePlayerOrBringItBackIntoTheGame() throws Exception
	{
		Console console = Console.twoTeams();
		String back = console.run("Alice give TNT", "quit Alice", "join Alice", "Alice inv", "board Alice");
		// Before a game a rejoin clears the TNT, sets ADVENTURE at the spawn and shows the default
		// sidebar: timers at 10:00, border half-width 500.
		assertHas(back, "[Alice] Hello !", "Alice: ADVENTURE", "0.5,180.0,0.5\neffects: []\nempty", "  players : 2 = 0", "  teams : 2 = -1",
				"  timer : 00:00 = -3", "  timer border : 10:00 = -4", "  timer pvp : 10:00 = -5", "  border : 500/-500 = -7", "  kills : 0 = -8",
				"prefix RED", "prefix BLUE");
		// During a game a rejoining member comes back in SURVIVAL while a newcomer becomes a
		// spectator.
		assertHas(console.run("uuhc start", "quit Bob", "join Bob", "Bob inv", "join Carol", "Carol inv"),
				"[Bob] Welcome back !", "Bob: SURVIVAL", "[Carol] You are a spectator !", "Carol: SPECTATOR");
		console.run("Bob die Alice");
		assertHas(console.run("board Alice"), "kills : 1 = -8");
		// After the game a rejoin resets the kill count to 0 and puts the player in ADVENTURE at
		// the spawn.
		assertHas(console.run("quit Alice", "join Alice", "board Alice", "Alice inv"), "kills : 0 = -8", "Alice: ADVENTURE", "0.5,180.0,0.5");
	}
}
