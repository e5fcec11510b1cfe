package fr.obbevan.UHCPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

import standin.StandInServer;

/**
 * Starts the stand-in server in a fresh folder, loads the built plugin (target/classes: plugin.yml, then onEnable)
 * and hands it console lines as a user would type them.
 */
public class Console
{
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final StandInServer server;
	public final File config;

	/** configLines, when given, are the plugin's config.yml before it starts. */
	public Console(String... configLines) throws Exception
	{
		File root = Files.createTempDirectory("uhc").toFile();
		config = new File(root, "plugins/UHCPlugin/config.yml");
		if (configLines.length > 0)
		{
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), String.join("\n", configLines).getBytes(StandardCharsets.UTF_8));
		}
		server = new StandInServer(root, new PrintStream(printed, true, "UTF-8"));
		server.load(new File("target/classes"));
	}

	/** Alice in team red, Bob in team blue. */
	public static Console twoTeams() throws Exception
	{
		Console console = new Console();
		console.run("join Alice", "join Bob", "uuhc team add red red", "uuhc team add blue blue", "uuhc team join red Alice", "uuhc team join blue Bob");
		return console;
	}

	/** Handles the lines and gives what the server printed meanwhile. */
	public String run(String... lines)
	{
		printed.reset();
		for (String line : lines)
			server.handle(line);
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Fails, showing what was printed, unless it holds every part. */
	public static void assertHas(String printed, String... parts)
	{
		for (String part : parts)
			assertTrue("no '" + part + "' in:\n" + printed, printed.contains(part));
	}

	public static void assertLacks(String printed, String... parts)
	{
		for (String part : parts)
			assertTrue("'" + part + "' in:\n" + printed, !printed.contains(part));
	}
}
