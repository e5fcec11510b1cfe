// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server that loads the plugin, before onEnable. */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	public PluginCommand getCommand(String name) {
		// This stub returns whichever plugin owns the command; Bukkit's getCommand gives null for
		// a command that belongs to another plugin.
		return server.getPluginCommand(name);
	}

	/** The data folder's config.yml, with the plugin jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			YamlConfiguration defaults = new YamlConfiguration();
			File file = new File(dataFolder, "config.yml");
			URL inJar = ((URLClassLoader) getClass().getClassLoader()).findResource("config.yml");
			try {
				if (file.exists())
					try (Reader reader = Files.newBufferedReader(file.toPath())) {
						config.load(reader);
					}
				if (inJar != null)
					try (Reader reader = new InputStreamReader(inJar.openStream(), StandardCharsets.UTF_8)) {
						defaults.load(reader);
					}
			} catch (IOException e) {
				// A read failure throws here, while Bukkit logs it and keeps an empty
				// configuration.
				throw new UncheckedIOException(e);
			}
			config.setDefaults(defaults);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml: " + e);
		}
	}
}
