// Stand-in for the Bukkit 1.12.2 API: only the members that the plugin or the stand-in server call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private String usage = "";
	private List<String> aliases = new ArrayList<>();

	protected Command(String name) {
		this.name = name;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}
}
